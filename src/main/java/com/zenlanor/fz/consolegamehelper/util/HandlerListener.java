/*
 * Registers and unregisters Handler instances with whatever implements this interface.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.os.Handler;

public interface HandlerListener {
	
	public abstract void addHandler(Handler handler);

	public abstract void removeHandler(Handler handler);
	
}
