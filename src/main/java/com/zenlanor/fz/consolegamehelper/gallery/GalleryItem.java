package com.zenlanor.fz.consolegamehelper.gallery;

/**
 * Download state for one gallery index, stored in the activity's items.
 */
final class GalleryItem {

	String title;

	String url;

	// download progress in percent, -1 when the download failed
	long progress;

	int index;
	
	final GalleryActivity activity;

	GalleryItem(GalleryActivity activity) {
		this.activity = activity;
	}
}
