package com.zenlanor.fz.consolegamehelper.gallery;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ProgressListener;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;

/**
 * One listener is shared by every gallery download. Each callback updates only the item at the
 * current index, and only when the request URL matches that item's image URL. Events for other
 * images are dropped.
 */
final class GalleryDownloadListener implements ErrorListener, ProgressListener, ResultListener {

	final GalleryActivity activity;

	GalleryDownloadListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(HttpResponse resp, long current, long total) {
		GalleryItem item = (GalleryItem) activity.items.get(activity.currentIndex);
		String url = resp.getRequest().getUrl();
		if (item.imageUrl.equals(url)) {
			// Long math keeps current * 100 from overflowing. For example, 512 of 2048 bytes gives
			// 25.
			item.progress = 100L * current / total;
			activity.refreshStatus();
		}
	}

	@Override
	public final void onResult(Object result, HttpResponse resp) {
		GalleryItem item = (GalleryItem) activity.items.get(activity.currentIndex);
		String url = resp.getRequest().getUrl();
		if (item.imageUrl.equals(url)) {
			item.progress = 100;
			// showImage decodes the saved file and replaces the item with a completed one.
			activity.showImage(activity.currentIndex);
			activity.refreshStatus();
		}
	}

	@Override
	public final void onError(HttpRequest req, HttpResponse resp) {
		GalleryItem item = (GalleryItem) activity.items.get(activity.currentIndex);
		String url = req.getUrl();
		if (item.imageUrl.equals(url)) {
			item.progress = -1;
			activity.refreshStatus();
		}
	}

}
