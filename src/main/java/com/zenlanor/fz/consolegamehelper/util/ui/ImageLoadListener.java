package com.zenlanor.fz.consolegamehelper.util.ui;

import android.graphics.Bitmap;

/**
 * Listener interface for completion of image loading tasks. Callbacks are
 * called from the main UI thread.
 */
public interface ImageLoadListener {
    /**
     * Called when an image load succeed.
     * 
     * @param url   原来的url
     * @param bitmap 加载到的图片
     */
    public void onLoaded(String url, Bitmap bitmap);
    
    /**
     * Called when an image load failed.
     * @param url  加载url失败
     */
    public void onLoadFailed(String url);
}
