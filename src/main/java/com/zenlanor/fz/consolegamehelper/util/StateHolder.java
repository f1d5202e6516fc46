/*
 * Holds an enabled flag and a count, set and read through plain accessors, with no checks or
 * derived state.
 */
package com.zenlanor.fz.consolegamehelper.util;

public final class StateHolder {
	
	private boolean enabled;
	private int count;
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final int getCount() {
		return this.count;
	}
}
