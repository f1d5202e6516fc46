/*
 * Shows each movie URL as a WebImageView in an AbsListView-based list. Views are reused when
 * recycled. Layout params are set on every call, and the image is displayed only for non-null
 * entries.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.ArrayList;

/**
 * Game : MovieAdapter
 * 
 */
public class MovieAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList movieUrls;
	
	public MovieAdapter(Context context, ArrayList movieUrls) {
		this.context = context;
		this.movieUrls = movieUrls;
	}
	
	@Override
	public int getCount() {
		return movieUrls.size() == 0 ? 0 : movieUrls.size();
	}

	@Override
	public Object getItem(int index) {
		return movieUrls.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new WebImageView(context);
		}
		// Width wraps the content and height fills the parent; these are applied on each call, so
		// recycled views get them too.
		convertView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// A null entry skips displayImage, and the view is left as it was.
		if (movieUrls.get(index) !=null) {
			((WebImageView) convertView).displayImage(((String) movieUrls.get(index)).toString(), false);
		}
		return convertView;
	}

}
