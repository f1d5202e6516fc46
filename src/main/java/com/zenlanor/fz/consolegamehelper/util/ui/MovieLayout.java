/*
 * Lays out one view per MovieAdapter item in a horizontal row, giving each 5 px vertical padding
 * and a PicClickListener built with this layout and the item's index.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.MovieAdapter;

import java.util.ArrayList;

public class MovieLayout extends LinearLayout {
	private MovieAdapter adapter;
	ArrayList items;
	Context context;
	
	public MovieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void bindAdapter(MovieAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
		// Existing children are kept, so each call appends another full set of item views.
		int iMax = adapter.getCount();
		for (int i = 0; i < iMax; i++) {
			View v = adapter.getView(i, null, null);
			v.setPadding(0, 5, 0, 5);
			v.setOnClickListener(new PicClickListener(this, i));
			
			this.setOrientation(HORIZONTAL);
			this.addView(v);
		}
	}
}
