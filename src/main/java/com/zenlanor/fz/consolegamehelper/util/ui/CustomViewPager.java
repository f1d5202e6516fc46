/*
 * Adds nothing but an offscreen page limit, set only in the constructor used when the pager is
 * inflated from a layout.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager of the game detail screen, shown by its layout under this name. It keeps
 * its three pages alive, so the fragments never rebuild a view: their reuse of the first view
 * finds it detached from the pager.
 */
public class CustomViewPager extends android.support.v4.view.ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A limit of 2 keeps both neighbours of the middle page, so all three pages stay built.
		// The one-argument constructor does not set it.
		setOffscreenPageLimit(2);
	}
}
