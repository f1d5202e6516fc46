/*
 * Declares an empty public final class with no fields or methods.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

public final class UiPlaceholder {
}
