/*
 * LinearLayout that shows every adapter row as a direct child, without recycling. populate
 * rebuilds the children from the adapter and then appends the footer if one is set. setAdapter
 * registers a LinearListDataObserver for the new adapter and populates at once. Item clicks go
 * through LinearListItemClickListener with the row's position.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
	BaseAdapter adapter;
	private LinearListDataObserver observer;
	private View footerView;
	private boolean dataValid = false;
	AdapterView.OnItemClickListener onItemClickListener;
	
	@SuppressWarnings("unused")
	private static final String TAG = LinearListView.class.getName();
	
	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearListView(Context context) {
		super(context);
	}

	private void bindItemClick(View v, int pos) {
		if (onItemClickListener != null) {
			v.setOnClickListener(new LinearListItemClickListener(this, v, pos));
		}
	}
	
	final void populate() {
		// Marks that children exist, so a later setOnItemClickListener rebinds them.
		dataValid = true;
		removeAllViews();
		int iMax = adapter.getCount();
		for (int i = 0; i < iMax; i++) {
			// No convertView is passed, so each row is a fresh view and every rebuild discards the
			// old ones.
			View v = adapter.getView(i, null, null);
			bindItemClick(v, i);
			this.addView(v);
		}
		
		if (this.footerView != null) {
			this.addView(this.footerView);
		}
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
		if (dataValid) {
			int childCount = getChildCount();
			// The footer is the last child, so it is left out of click binding.
			int footerCount = (footerView == null) ? 0 : 1;
			for(int i = 0; i < (childCount - footerCount); i++ ) {
				View v = getChildAt(i);
				bindItemClick(v, i);
			}
		}
	}

	public final void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		
		this.adapter = adapter;
		observer = new LinearListDataObserver(this);
		this.adapter.registerDataSetObserver(observer);
		populate();
	}
}
