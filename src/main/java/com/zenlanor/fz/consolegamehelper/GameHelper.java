/*
 * An empty final class that declares no fields or methods.
 */
package com.zenlanor.fz.consolegamehelper;

public final class GameHelper {
	
}
