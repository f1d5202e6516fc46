/*
 * Thin image view used as a list divider. Every constructor sizes it to the full parent width and
 * one dip high, converted to pixels for the current context through DensityUtil, and fills it with
 * the list divider color resource.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;

public class Divider extends ImageView {

	public Divider(Context context) {
		super(context);
		initView(context);
	}

	public Divider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Divider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		int h = DensityUtil.dipToPx(context, 1.0f);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
		setImageResource(R.color.list_divider);
	}

}
