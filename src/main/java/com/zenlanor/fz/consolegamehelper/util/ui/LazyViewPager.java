package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

/**
 * Calls load() on each LazyLoadView page at most once, the first time it is scrolled to.
 */
public class LazyViewPager extends ViewPager {
	private boolean[] loadedPages;
	private boolean firstMeasure = true;
	
	public LazyViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LazyViewPager(Context context) {
		super(context);
	}

	/**
	 * Only LazyLoadView children return true; other pages stay unmarked and are retried on each
	 * visit.
	 */
	private boolean loadPage(int index) {
		boolean isLoadSuccess = false;
		View child = getChildAt(index);
		if (child instanceof LazyLoadView) {
			((LazyLoadView) child).load();
			isLoadSuccess = true;
		}
		return isLoadSuccess;
	}
	
	@Override
	public final void scrollToPage(int position) {
		super.scrollToPage(position);
		
		// loadedPages is null until a measure pass with children; until then nothing is loaded.
		// Such calls and out-of-range positions are only logged.
		if (loadedPages != null && position >= 0 && position < loadedPages.length) {
			if (!loadedPages[position]) {
				loadedPages[position] = loadPage(position);
			}
		} else {
			Log.e("LazyViewPager", "LazyViewPager ERROR!!!!!!!!");
		}	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() != 0) {
			// The array is sized from the first child count and grows, keeping its marks, when
			// pages are added later.
			if (firstMeasure) {
				int length = getChildCount();
				loadedPages = new boolean[length];
				for (int i = 0; i < length; i++) {
					loadedPages[i] = false;
				}
				firstMeasure = false;
			} else if (loadedPages.length < getChildCount()) {
				loadedPages = Arrays.copyOf(loadedPages, getChildCount());
			}
			
			// The middle child loads first: 5 children give index 2, and 4 give index 1.
			int index = (getChildCount() - 1) / 2;
			if (!loadedPages[index]) {
				loadedPages[index] = loadPage(index);
			}
		}
	}
}
