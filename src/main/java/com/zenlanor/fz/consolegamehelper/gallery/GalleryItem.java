package com.zenlanor.fz.consolegamehelper.gallery;

/**
 * Download state for one gallery index, stored in the activity's items.
 */
final class GalleryItem {

	String imageUrl;

	String filePath;

	// download progress in percent, -1 when the download failed
	long progress;

	int index;
	
	final GalleryActivity activity;

	GalleryItem(GalleryActivity activity) {
		this.activity = activity;
	}
}
