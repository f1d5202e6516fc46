/*
 * Carousel pager that adds a PointLayout indicator strip to its parent and schedules
 * autoScrollRunnable. init builds the strip with bottom gravity and a translucent black
 * background. onAttachedToWindow adds the strip to the parent and posts the runnable after 4
 * seconds, and detaching removes it. setAdapter accepts only MyAdapter and passes its page count
 * to the strip, and setCurrentItem keeps the strip's index in step.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.MyAdapter;

public class YouViewPage extends ViewPager {
	private Handler handler;
	boolean autoScroll = true;
	PointLayout indicatorLayout;
	private Runnable autoScrollRunnable;

	public YouViewPage(Context context) {
		super(context);
		autoScrollRunnable = new AutoScrollRunnable(this);
		init();
	}

	public YouViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoScrollRunnable = new AutoScrollRunnable(this);
		init();
	}

	private void init() {
		handler = new Handler();
		if (indicatorLayout == null) {
			indicatorLayout = new PointLayout(getContext());
			// The bottom gravity takes effect when the parent is a FrameLayout.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.gravity = Gravity.BOTTOM;
			indicatorLayout.setLayoutParams(lp);
			indicatorLayout.setBackgroundColor(0x33000000);
		}
		setOnPageChangeListener(new PageChangeListener(this, (byte) 0));
	}

	/**
	 * 延时执行图片切换任务
	 */
	final void startAutoScroll() {
		// Each call adds one more delayed post; stopAutoScroll removes every pending post of this
		// runnable.
		handler.postDelayed(autoScrollRunnable, 4000L);
	}

	/**
	 * 取消图片切换任务
	 */
	final void stopAutoScroll() {
		handler.removeCallbacks(autoScrollRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The strip is added only when the parent is a ViewGroup that doesn't already hold it, so
		// reattaching doesn't add it twice.
		if (getParent() instanceof ViewGroup) {
			if (((ViewGroup) getParent()).indexOfChild(indicatorLayout) == -1) {
				((ViewGroup) getParent()).addView(indicatorLayout);
			}
		}
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Any other adapter, including null, throws UnsupportedOperationException.
		if (!(adapter instanceof MyAdapter)) {
			throw new UnsupportedOperationException(
					"pagerAdapter must be MyAdapter type!");
		} else {
			super.setAdapter(adapter);
			if (indicatorLayout != null) {
				indicatorLayout.setItemsCount(adapter.getCount());
			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		if (indicatorLayout != null) {
			indicatorLayout.setCurrentIndex(item);
		}
	}

}
