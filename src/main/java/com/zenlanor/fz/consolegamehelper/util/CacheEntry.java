/*
 * Pairs a cached bitmap with the use stamp BitmapCache compares when evicting.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.graphics.Bitmap;

/**
 * Cache entry
 * 
 */
public final class CacheEntry {

	Bitmap bitmap;
	int lastUsed;

}
