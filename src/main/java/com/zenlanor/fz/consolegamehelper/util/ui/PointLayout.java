/*
 * Draws a horizontal row of page-indicator dots, centred in the view, with one dot shown in a
 * focused image. setItemsCount sets how many dots there are. setCurrentIndex picks the focused
 * dot, clamps it to the last dot and repaints. onDraw sizes and places the whole row from the
 * normal dot bitmap, and onMeasure fixes the height to fit that bitmap.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlanor.fz.consolegamehelper.R;

public class PointLayout extends FrameLayout {
	
	private BitmapDrawable normalIndicator;
	private BitmapDrawable focusedIndicator;
	/**
	 * The number of dots; 0 draws nothing.
	 */
	private int itemsCount;
	private int currentIndex;
	
	private void loadIndicators() {
		// FrameLayout skips onDraw by default, so drawing has to be turned back on for the dots to
		// appear.
		setWillNotDraw(false);
		setWillNotCacheDrawing(false);
		normalIndicator = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.indicator);
		focusedIndicator = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.indicator_focused);
	}

	public PointLayout(Context context) {
		super(context);
		loadIndicators();
	}
	
	public PointLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadIndicators();
	}

	/**
	 * Distance between points.
	 */
	private static final int POINT_GAP = 10; 
	
	/**
	 * Set the number of points.
	 * @param count the number of points
	 */
	public final void setItemsCount(int count) {
		if (count < 0) {
			throw new UnsupportedOperationException("param itemsCount must be more than 0");
		}
		itemsCount = count;
	}
	
	public final void setCurrentIndex(int index) {
		if (index < 0) {
			throw new UnsupportedOperationException("param itemsCount must be more than 0");
		}
		// If itemsCount is 0 when this runs, itemsCount - 1 is -1, so currentIndex becomes -1 for
		// any index.
		currentIndex = (index > itemsCount - 1)? itemsCount - 1 : index;
		invalidate();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount > 0) {
			// This catches the -1 left by setCurrentIndex while the count was 0; nothing is drawn
			// until an index is set again.
			if (currentIndex == -1) {
				return;
			}
			Rect visibleRect = new Rect();
			getGlobalVisibleRect(visibleRect);
			// Drawing a recycled bitmap throws, so a fresh drawable is fetched whenever the
			// current one's bitmap has been recycled.
			if (normalIndicator == null || normalIndicator.getBitmap().isRecycled()) {
				normalIndicator = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.indicator);
			}
			if (focusedIndicator == null || focusedIndicator.getBitmap().isRecycled()) {
				focusedIndicator = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.indicator_focused);
			}
			
			// Both dot images are placed using the normal bitmap's size, and the row is centred.
			// With a visible width of 200, 5 dots 20 wide and a gap of 10, the first dot's left is
			// (200 - 100 - 40) / 2 = 30.
			final int indicatorWidth = normalIndicator.getBitmap().getWidth();
			final int indicatorHeight = normalIndicator.getBitmap().getHeight();
			// left
			int cursor = (visibleRect.width() - itemsCount * indicatorWidth - (itemsCount - 1) * POINT_GAP) / 2;
			// top
			int top = (visibleRect.height() - indicatorHeight) / 2;
			
			for (int i = 0; i < itemsCount; i++) {
				if (i == currentIndex) {
					canvas.drawBitmap(focusedIndicator.getBitmap(), cursor, top, null);
				} else {
					canvas.drawBitmap(normalIndicator.getBitmap(), cursor, top, null);
				}
				cursor += indicatorWidth + POINT_GAP;
			}
			
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once the indicator is loaded, the height is exactly the dot bitmap's height plus 40
		// pixels, whatever the parent offered; the width is measured as usual.
		super.onMeasure(widthMeasureSpec, normalIndicator != null ? MeasureSpec.makeMeasureSpec(normalIndicator.getBitmap().getHeight() + 40, MeasureSpec.EXACTLY) : heightMeasureSpec);
	}
	
}
