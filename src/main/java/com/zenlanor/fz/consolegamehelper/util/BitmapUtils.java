/*
 * Static helpers that decode a loading placeholder image from resources and render a background
 * drawable into bitmaps of requested sizes. Both keep results in static state: one shared loading
 * bitmap, and a map of background bitmaps keyed by "w,h". An entry is rebuilt when it is missing
 * or has been recycled. Until then the same Bitmap object is handed to every caller.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.zenlanor.fz.consolegamehelper.R;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 
 * Pictures utilities
 * 
 */
public final class BitmapUtils {
	
	private static String tag = BitmapUtils.class.getSimpleName();
	
	// loading图片
	private static Bitmap loadingBitmap;
	
	/**
	 * 获取loading图片
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap getLoadingBitmap(Context context) {
		// Re-decodes when the shared bitmap was recycled elsewhere, because a recycled bitmap can
		// no longer be drawn.
		if (BitmapUtils.loadingBitmap == null || loadingBitmap.isRecycled()) {
			BitmapUtils.loadingBitmap = decodeRawResource(context, R.drawable.i_global_listview_loading1);
		}
		return BitmapUtils.loadingBitmap;
	}
	
	/**
	 * 生成图片
	 * 
	 * @param sContext
	 * @param srcResId
	 * @return
	 */
	public static Bitmap decodeRawResource(Context sContext, int srcResId) {
		// Decodes at full size (sample size 1) with bounds-only decoding off, so the pixels are
		// actually loaded.
		Options opts = new Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        InputStream is = sContext.getResources().openRawResource(srcResId);
        return BitmapFactory.decodeStream(is, null, opts);
	}

	// 用于暂存生成的背景图
	private static final HashMap bitmapCache = new HashMap();

	/**
	 * create a background bitmap of the given size, cached by size
	 * @param context
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap createBackgroundBitmap(Context context, int w, int h) {
		// The key is the size as text, e.g. 320 by 480 gives "320,480", so each distinct size
		// keeps its own bitmap; this class never removes entries.
		String key = (new StringBuilder()).append(w).append(",").append(h)
				.toString();
		Bitmap bitmap = (Bitmap) bitmapCache.get(key);
		if (bitmap == null || bitmap.isRecycled()) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.bg_register_click);
			Config config;
			// A drawable that is not fully opaque needs an alpha channel (ARGB_8888); an opaque
			// one can use RGB_565 at two bytes per pixel.
			if (drawable.getOpacity() != PixelFormat.OPAQUE)
				config = Config.ARGB_8888;
			else
				config = Config.RGB_565;
			bitmap = Bitmap.createBitmap(w, h, config);
			Canvas canvas = new Canvas(bitmap);
			// Stretches the drawable over the whole bitmap before drawing.
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			bitmapCache.put(key, bitmap);
		}
		return bitmap;
	}
	
}
