/*
 * Receives the bitmap, or error placeholder, delivered for a requested URL.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.graphics.Bitmap;

public interface ImageCallback {
	
	public void onLoaded(Bitmap bitmap, String url);
}
