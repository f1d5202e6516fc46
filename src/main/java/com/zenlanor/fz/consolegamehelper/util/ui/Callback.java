/*
 * Declares a one-method completion hook, onDone, for implementers.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

public interface Callback {
	/** 完成 */
	public abstract void onDone();
}
