/*
 * Opens the gallery screen with one selected image URL and the full list of image URLs, passed in
 * a Bundle. It runs on an ImageOpener's handler and starts the activity from that opener's
 * activity. If either URL argument is null, nothing happens.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.os.Bundle;

import com.zenlanor.fz.consolegamehelper.gallery.GalleryActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

/**
 * Launch gallery activity task
 */
final class GalleryLaunchTask implements Runnable {

    final ImageOpener owner;
    final String picUrls;
    final String selectUrl;

    GalleryLaunchTask(ImageOpener owner, String selectUrl, String picUrls) {
        this.owner = owner;
        this.selectUrl = selectUrl;
        this.picUrls = picUrls;
    }

    @Override
    public final void run() {
        if (selectUrl == null || picUrls == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("select_url", this.selectUrl);
        // The list arrives as one comma-separated string; e.g. "a,b" becomes ["a", "b"].
        bundle.putStringArray("pic_urls", this.picUrls.split(","));
        ToolUtil.startActivity(owner.activity, GalleryActivity.class, bundle);
    }
}
