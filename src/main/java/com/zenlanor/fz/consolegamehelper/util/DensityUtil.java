/*
 * Converts dip to pixels with the display density, and reads the screen width in pixels.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.Context;

/**
 * Conversions between dip and pixels, and the screen size in pixels.
 */
public final class DensityUtil {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
