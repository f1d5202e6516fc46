/*
 * Listens for image loads started by InfoPicAdapter. When a non-null bitmap arrives, it calls the
 * adapter's notifyDataSetChanged so visible items are rebuilt and read the bitmap from the loader.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.graphics.Bitmap;

import com.zenlanor.fz.consolegamehelper.util.ImageCallback;

/**
 * 游戏详情-》图片信息 的下载后callback
 * 
 * 
 */

final class InfoPicLoadCallback implements ImageCallback {
	
	private final InfoPicAdapter adapter;
	
	InfoPicLoadCallback(InfoPicAdapter adapter) { 
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onLoaded(Bitmap bitmap, String url) {
		// A null bitmap triggers no refresh, so the item keeps its loading background.
		if (bitmap != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
