/*
 * Shows a list of image URLs one at a time in a draggable, zoomable view, and caches each download
 * under a gallery folder of a file cache. showImage either decodes the cached file or starts a
 * download for that index, and records the image's state as an item in the items array. The shared
 * download listener writes progress into the current item and calls refreshStatus or showImage, so
 * items and currentIndex are state that both classes read. Edge swipes and the prev and next
 * buttons move the index by one.
 */
package com.zenlanor.fz.consolegamehelper.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.cache.AbstractFileCache;
import com.zenlanor.fz.consolegamehelper.lib.cache.ExternalCache;
import com.zenlanor.fz.consolegamehelper.lib.cache.InternalCache;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.ImageCallback;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DragImageEdgeListener;
import com.zenlanor.fz.consolegamehelper.util.ui.DragImageView;

public class GalleryActivity extends BaseActivity implements View.OnClickListener, ErrorListener, ImageCallback, DragImageEdgeListener {

	private static final String TAG = GalleryActivity.class.getName();

	private String[] imageUrls;

	private ViewGroup toolsLayout;

	private View loadingView;

	private View progressView;

	private TextView progressText;

	private DragImageView imageView;

	private View zoomInButton;

	private View zoomOutButton;

	private View prevButton;

	private View nextButton;

	private GalleryDownloadListener downloadListener;

	private AbstractFileCache fileCache;

	SparseArray items;

	int currentIndex;

	/**
	 * This sized URL is both the download URL and the key that the callbacks compare against the
	 * item's imageUrl.
	 */
	private String getImageUrl(int index) {
		return ToolUtil.getSizedImageUrl(this, imageUrls[index], ToolUtil.getImageSize(this));
	}

	/**
	 * Indexes outside 0 to length-1 are ignored, so swiping past the first or the last image does
	 * nothing. The cache file is the base dir plus gallery/ plus a name derived from the sized
	 * URL, so one URL always maps to one file.
	 */
	final void showImage(int index) {
		if (index < 0 || index > imageUrls.length - 1) {
			return;
		}
		currentIndex = index;

		String imageUrl = getImageUrl(index);
		String filePath = fileCache.getBaseDir() + "gallery/" + ToolUtil.urlToFileName(imageUrl);
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// A file that decodes means the download has finished, so the item is stored as complete
		// (100) and replaces any item from an earlier download.
		if (bitmap != null) {
			imageView.setBitmap(bitmap);
			GalleryItem item = new GalleryItem(this);
			item.index = index;
			item.filePath = filePath;
			item.imageUrl = imageUrl;
			item.progress = 100;
			items.put(currentIndex, item);
		} else {
			// start a download only once per image
			if (items.get(index) == null) {
				// Progress, result and error all go to the one shared listener, which matches each
				// event to this item by URL.
				GalleryItem item = new GalleryItem(this);
				item.index = index;
				item.filePath = filePath;
				item.imageUrl = imageUrl;
				item.progress = 0;
				items.put(currentIndex, item);
				HttpRequest request = RequestFactory.createWithCallbacks(this, imageUrl, filePath, downloadListener, downloadListener, downloadListener);
				getHelper().addRequest(request);
				request.execute();
			}
			// The view is emptied so the previous image does not stay on screen while this one
			// loads.
			imageView.setBitmap(null);
		}

		refreshStatus();

		// Prev is disabled on the first image and next on the last. With three images at index 2,
		// prev is enabled and next is not.
		prevButton.setEnabled(currentIndex != 0);
		nextButton.setEnabled(currentIndex < imageUrls.length - 1);
	}

	/**
	 * Chooses what to show from the current item's progress. -1 shows the failure text, 100 shows
	 * the image, and any other value shows the percentage, so 42 shows text ending in 42%.
	 * showImage has to store an item for currentIndex before this runs.
	 */
	final void refreshStatus() {
		GalleryItem item = (GalleryItem) items.get(currentIndex);
		if (item.progress == -1) {
			imageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			progressView.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("加载失败");

		} else if (item.progress == 100) {
			imageView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			progressView.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("下载进度: " + item.progress + "%");
		}
	}

	@Override
	public final void onEdgeRelease() {
		// The zoom factors 1.25 and 0.8 multiply to 1.0, so one step in and one step out return to
		// the same scale. Each button stays enabled only while the view can still scale by its
		// factor.
		zoomInButton.setEnabled(imageView.canScale(1.25f));
		zoomOutButton.setEnabled(imageView.canScale(0.8f));
	}

	@Override
	public final void onLoaded(Bitmap b, String url) {
		// A load that finishes for an image the user has already left does not redraw the screen.
		String imageUrl = getImageUrl(currentIndex);
		if (imageUrl.equals(url)) {
			showImage(currentIndex);
		}
	}

	@Override
	public final void onLeftEdge() {
		showImage(currentIndex - 1);
	}

	@Override
	public final void onRightEdge() {
		showImage(currentIndex + 1);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.item_image_imageview) {
			toolsLayout.setVisibility(toolsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (view.getId() == R.id.item_image_tools_zoomin) {
			imageView.zoom(1.25f);
		} else if (view.getId() == R.id.item_image_tools_zoomout) {
			imageView.zoom(0.8f);
		} else if (view.getId() == R.id.item_image_tools_prev) {
			showImage(currentIndex - 1);
		} else if (view.getId() == R.id.item_image_tools_next) {
			showImage(currentIndex + 1);
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.gallery_activity);

		Intent intent = getIntent();
		toolsLayout = (ViewGroup) findViewById(R.id.item_image_tools);
		loadingView = findViewById(R.id.gallery_loading);
		progressView = findViewById(R.id.gallery_progress);
		progressText = (TextView) findViewById(R.id.gallery_txt);

		imageView = (DragImageView) findViewById(R.id.item_image_imageview);
		imageView.setClickListener(this);
		imageView.setEdgeListener(this);

		zoomInButton = toolsLayout.findViewById(R.id.item_image_tools_zoomin);
		zoomOutButton = toolsLayout.findViewById(R.id.item_image_tools_zoomout);
		prevButton = toolsLayout.findViewById(R.id.item_image_tools_prev);
		nextButton = toolsLayout.findViewById(R.id.item_image_tools_next);

		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// With no SD card mounted, the cache uses internal storage.
		fileCache = !ToolUtil.isSdCardMounted() ? new InternalCache(this) : new ExternalCache();
		fileCache.resolvePath("gallery");

		items = new SparseArray();
		downloadListener = new GalleryDownloadListener(this);

		String[] urls = intent.getStringArrayExtra("pic_urls");
		// With no URL extra the screen stays blank. An empty array shows a toast and closes the
		// screen.
		if (urls == null) {
			return;
		}
		if (urls.length == 0) {
			ToolUtil.showToast(this, "图片为空");
			finish();
			return;
		}

		imageUrls = urls;

		String selectUrl = intent.getStringExtra("select_url");
		// The first URL equal to the selected one sets the start index. If none matches, the
		// gallery opens at the first image.
		int index = -1;
		for (int i = 0, length = urls.length; i < length; i++) {
			String url = urls[i];
			if (selectUrl.equals(url)) {
				index = i;
				break;
			}
		}
		showImage(index == -1 ? 0 : index);
	}

	@Override
	protected void onDestroy() {
		// Releases the bitmap, then clears the button fields before the superclass teardown.
		if (imageView != null) {
			imageView.clearBitmap();
		}
		zoomInButton = null;
		zoomOutButton = null;
		prevButton = null;
		nextButton = null;
		super.onDestroy();
	}

}
