/*
 * Supplies one ImageView per picture URL for a Gallery. On each getView the ImageLoader is asked
 * for a bitmap. When one is found it is shown, or a broken-image background is shown for a bitmap
 * marked as failed. When none is found, a loading background is shown and a load is requested.
 * That load's InfoPicLoadCallback calls notifyDataSetChanged, so getView runs again and finds the
 * bitmap.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.ImageLoader;

import java.util.ArrayList;

/**
 * 游戏详情-》图片信息的 Adapter
 * 
 * 
 */
public class InfoPicAdapter extends BaseAdapter {

	/**
	 * Provides the Activity used as the Context for newly created ImageViews.
	 */
	private HelperHost host;

	private ImageLoader imageLoader;
	private ImageView.ScaleType scaleType;
	private ArrayList pictureUrls;

	public InfoPicAdapter(HelperHost host, ImageLoader imageLoader, ImageView.ScaleType scaleType, ArrayList pictureUrls) {
		this.host = host;
		this.imageLoader = imageLoader;
		this.scaleType = scaleType;
		this.pictureUrls = pictureUrls;
	}

	@Override
	public int getCount() {
		return pictureUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return pictureUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView iv;

		if (convertView == null) {
			// Layout params and scale type are set only on creation; recycled views keep the ones
			// they already have.
			iv = new ImageView(host.getActivity());

			iv.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			iv.setScaleType(scaleType);

		} else {
			iv = (ImageView) convertView;
		}

		// Items are cast to String, so the list must hold URL strings only.
		final String pictureUrl = (String) pictureUrls.get(position);
		final Bitmap bitmap = imageLoader.getBitmap(pictureUrl);
		if (bitmap != null) {
			// density 99 marks a bitmap that failed to load
			if (bitmap.getDensity() == 99) {
				iv.setBackgroundResource(R.drawable.i_global_listview_loading1_broke);
			} else {
				iv.setImageBitmap(bitmap);
			}
		} else {
			// No bitmap is available yet, so a loading image is shown as the background and a load
			// is requested. The callback refreshes the whole adapter rather than only this view.
			iv.setBackgroundResource(R.drawable.i_global_listview_loading1);

			imageLoader.load(pictureUrl, new InfoPicLoadCallback(this));
		}

		return iv;
	}

}
