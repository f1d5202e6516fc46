/*
 * Holds its children as full-width pages laid side by side and moves between them by changing
 * scrollX. It opens on the middle page. A drag scrolls the pages directly, and on release a fast
 * fling or the nearest page decides where the Scroller animates to. Every scroll step is reported
 * to the ViewPagerTab2 listener so the tab indicator follows, and the listener is synced when an
 * animation ends. The listener must be set before any drag or animated scroll, because those paths
 * call it with no null check.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * ViewPager.<br>
 * This class allows user to swipe to switch page.<br>
 * It need to set listener for the tabs' status(using effect).<br>
 * {@link ViewPagerTab2}
 * 
 */
public class ViewPager extends ViewGroup {

	/**
	 * 0 means idle and 1 means a horizontal drag or a fling that the pager has taken over.
	 */
	private int touchState = 0;
	private Scroller scroller;
	private float lastTouchX;
	private float lastTouchY;

	private int touchSlop;
	private VelocityTracker velocityTracker;
	private boolean firstLayout = true;
	/**
	 * Set on the first measure and by scrollToPage; it does not change during a drag until
	 * release.
	 */
	private int currentPage;
	private ViewPagerTab2 listener;

	public ViewPager(Context context) {
		super(context);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	/**
	 * Scroll to the specified page.
	 * @param index the index of the page
	 */
	public void scrollToPage(int index) {
		// The index is clamped to the children: 7 with 5 children becomes 4, and any index with no
		// children becomes 0.
		int page = Math.max(0, Math.min(index, getChildCount() - 1));
		if (getScrollX() != (getWidth() * page)) {
			final int delta = getWidth() * page - getScrollX();
			// The animation takes 2 ms per pixel, capped at 500 ms, so 150 px take 300 ms and 400
			// px take 500 ms.
			int duration = 2 * Math.abs(delta);
			scroller.startScroll(getScrollX(), 0, delta, 0, (duration > 500) ? 500 : duration);
			currentPage = page;
			invalidate();
		}
	}
	
	/**
	 * Set listener for the tab. 
	 * @param listener listener
	 */
	public final void setListener(ViewPagerTab2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			// Each animation frame moves the indicator, and the final frame syncs it to the page.
			listener.moveIndicator(scroller.getCurrX());
			if (scroller.isFinished()) {
				listener.syncIndicator();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag has been taken over, the pager keeps the rest of the move events instead of
		// passing them to the children.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				lastTouchY = y;
				// Touching down while a scroll animation is still running takes the gesture
				// straight away, so the user can catch the moving page.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(lastTouchX - x);
				final int yDiff = (int) Math.abs(lastTouchY - y);
				// The gesture is taken only for a move past the touch slop that is mainly
				// horizontal; vertical moves are left to the children.
				if (xDiff > touchSlop && yDiff < touchSlop && xDiff > yDiff) {
					touchState = 1;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
		}
		return touchState != 0;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int left = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				// Children are placed one after another from x = 0, and GONE children take no
				// space, so scrollX chooses which page is visible.
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child is measured with the pager's own specs, so with an exact width every page
			// is as wide as the pager, which paging by getWidth() * page depends on.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		if (firstLayout) {
			// Starts on the middle page only on the first measure. Example: 5 children give
			// scrollX = 2 × width and current page 2.
			currentPage = (getChildCount() - 1) / 2;
			scrollTo(currentPage * width, 0);
			firstLayout = false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastTouchX = x;
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger left gives a positive delta and scrolls toward later pages. A
				// drag is not clamped and can go past the ends; release snaps back.
				final int deltaX = (int) (lastTouchX - x);
				lastTouchX = x;
				lastTouchY = y;
				scrollBy(deltaX, 0);
				listener.moveIndicator(getScrollX());
				break;
			case MotionEvent.ACTION_UP:
				final VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				final int xVelocity = (int) tracker.getXVelocity();
				// The velocity is in pixels per second. A flick faster than 600 moves exactly one
				// page, and a positive value, with the finger moving right, goes to the previous
				// page.
				if (xVelocity > 600 && currentPage > 0) {
					scrollToPage(currentPage - 1);
				} else if (xVelocity < -600 && currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else {
					final int width = getWidth();
					// Otherwise the pager rounds to the nearest page: with width 480 and scrollX
					// 700, (700 + 240) / 480 = 1.
					final int whichPage = (getScrollX() + width / 2) / width;
					scrollToPage(whichPage);
				}
				// The tracker is released at the end of each gesture, and the next touch obtains a
				// new one.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
		}
		return true;
	}

}
