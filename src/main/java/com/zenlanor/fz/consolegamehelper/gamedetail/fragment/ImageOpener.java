/*
 * Receives image-open calls from JavaScript in a WebView and posts each one to a Handler as a
 * GalleryLaunchTask. The gallery activity is therefore started on the handler's thread rather than
 * on the JavaScript bridge thread.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zenlanor.fz.consolegamehelper.main.BaseActivity;

public final class ImageOpener {

    BaseActivity activity;
    private Handler handler;

    public ImageOpener(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @JavascriptInterface
    public final void openImage(String selectUrl, String picUrls) {
        handler.post(new GalleryLaunchTask(this, selectUrl, picUrls));
    }
}
