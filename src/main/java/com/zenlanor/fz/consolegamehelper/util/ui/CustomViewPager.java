package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager of the game detail screen, shown by its layout under this name.
 */
public class CustomViewPager extends android.support.v4.view.ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
