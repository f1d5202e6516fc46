/*
 * Single-method callback interface, invoked through onDone when work finishes.
 */
package com.zenlanor.fz.consolegamehelper.util;

/**
 * 回调
 * 
 * 
 */
public interface Callback {
	
	public void onDone();
	
}
