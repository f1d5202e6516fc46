/*
 * Zoomable, pannable bitmap view. setBitmap and onLayout compute a fit scale (the smaller of the
 * view-to-bitmap width and height ratios), mark the current scale as -1 and call scaleBy(1), so
 * the bitmap is first drawn at its fit size. scaleBy builds a scaled copy, clamps the scroll
 * position to the new content size and redraws, and onDraw centers content that is smaller than
 * the view. Touches go to a GestureDetector backed by DragImageGestureListener. The flinger and
 * invalidator helpers receive this view, and share the package-visible handler and points.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 放大缩小图片 滑动图片
 */
public class DragImageView extends View {
	DragImageFlingScroller	flingScroller;
	private GestureDetector gestureDetector;
	/**
	 * Pixel size of the bitmap currently drawn, which also serves as the scroll range.
	 */
	float contentWidth, contentHeight;
	/**
	 * A value of -1 marks a bitmap that has not yet been fitted; otherwise it is the factor
	 * applied to originalBitmap.
	 */
	private float currentScale;
	/**
	 * scaledBitmap is either a separate copy owned by this view or, at a scale of exactly 1, the
	 * same object as originalBitmap.
	 */
	private Bitmap originalBitmap, scaledBitmap;
	private float minScale;
	Animation fadeAnimation;
	/**
	 * Last laid-out size, which stays 0 until the first changed layout; until then setBitmap
	 * leaves the fitting to onLayout.
	 */
	private int viewWidth, viewHeight;
	DragImageEdgeListener edgeListener;
	View.OnClickListener clickListener;
	Handler handler;
	PointF downPoint, movePoint;
	Runnable settleRunnable;

	public DragImageView(Context context) {
		super(context);
		originalBitmap = null;
		scaledBitmap = null;
		viewWidth = 0;
		viewHeight = 0;
		edgeListener = null;
		clickListener = null;
		handler = new Handler();
		downPoint = new PointF();
		movePoint = new PointF();
		settleRunnable = new DragImageInvalidator(this);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		originalBitmap = null;
		scaledBitmap = null;
		viewWidth = 0;
		viewHeight = 0;
		edgeListener = null;
		clickListener = null;
		handler = new Handler();
		downPoint = new PointF();
		movePoint = new PointF();
		settleRunnable = new DragImageInvalidator(this);
		init();
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		originalBitmap = null;
		scaledBitmap = null;
		viewWidth = 0;
		viewHeight = 0;
		edgeListener = null;
		clickListener = null;
		handler = new Handler();
		downPoint = new PointF();
		movePoint = new PointF();
		settleRunnable = new DragImageInvalidator(this);

		init();
	}

	private void init() {
		fadeAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		flingScroller = new DragImageFlingScroller(this);
		contentWidth = 0.0F;
		contentHeight = 0.0F;
		currentScale = 1.0F;
		minScale = 1.0F;
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);
		setWillNotDraw(false);
		scrollTo(0, 0);
		gestureDetector = new GestureDetector(new DragImageGestureListener(this));
	}

	/**
	 * A current scale of -1 means "not yet fitted": the bitmap is then scaled to the minimum (fit) scale.
	 */
	private void scaleBy(float scaleBy) {
		// Does nothing when the bitmap is already fitted and the factor is 1, or when canScale
		// rejects the result. When the scale is -1, the factor multiplies minScale; for example,
		// minScale 0.5 with factor 1 gives 0.5.
		if (currentScale != -1F && scaleBy == 1.0F || !canScale(scaleBy)) return;
		currentScale = (currentScale == -1F ? minScale : currentScale) * scaleBy;
		try {
			Matrix matrix = new Matrix();
			matrix.postScale(currentScale, currentScale);
			// The previous copy is recycled before it is replaced, but originalBitmap itself never
			// is.
			if (scaledBitmap != null && scaledBitmap != originalBitmap && !scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
			}
			scaledBitmap = null;
			if (currentScale != 1.0F) {
				scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
						matrix, true);
			} else {
				scaledBitmap = originalBitmap;
			}
			contentWidth = scaledBitmap.getWidth();
			contentHeight = scaledBitmap.getHeight();
			int scrollX = getScrollX();
			// Keeps the viewport inside the content. For example, with content width 800, view
			// width 480 and scrollX 400, 400 + 480 exceeds 800, so scrollX becomes 320. Content
			// narrower than the view scrolls to 0 and is centered by onDraw.
			if (contentWidth > getWidth()) {
				if (getWidth() + scrollX > contentWidth) scrollX = (int) (contentWidth - getWidth());
			} else {
				scrollX = 0;
			}
			
			int scrollY = getScrollY();
			if (contentHeight > getHeight()) {
				if (getHeight() + scrollY > contentHeight) scrollY = (int) (contentHeight - getHeight());
			} else {
				scrollY = 0;
			}
			scrollTo(scrollX, scrollY);
			// The edge listener is notified after every successful rescale.
			if (edgeListener != null) {
				edgeListener.onEdgeRelease();
			}
			super.invalidate();
		} catch (Exception e) {
		}
	}

	public final void clearBitmap() {
		// Only a separate scaled copy is recycled. At scale 1 it is the caller's bitmap.
		if (scaledBitmap != null && scaledBitmap != originalBitmap && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
		}
		originalBitmap = null;
		scaledBitmap = null;
	}

	public final void zoom(float scale) {
		scaleBy(scale);
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return (int) contentWidth;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return (int) contentHeight;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 是否消费事件
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Checks that the resulting scale stays between the fit scale and 10x and below one million pixels.
	 */
	public final boolean canScale(float scale) {
		boolean flag = true;
		// While the scale is -1, any factor is accepted, so the first fit is never refused. For
		// example, a 1000x1000 bitmap at scale 1.2 gives 1.44 million pixels and is refused.
		if (currentScale != -1F) {
			float newScale = currentScale * scale;
			if (!(newScale >= minScale) || originalBitmap == null || originalBitmap.isRecycled()
					|| !(originalBitmap.getWidth() * originalBitmap.getHeight() * newScale * newScale <= 1000000F)
					|| !(newScale <= 10F)) {
				flag = false;
			}
		}
		return flag;
	}

	public final void setBitmap(Bitmap bitmap) {
		// Any fling is stopped before the old bitmap is released.
		flingScroller.stop();
		clearBitmap();
		if (bitmap == null || bitmap.isRecycled()) {
			originalBitmap = null;
			scaledBitmap = null;
			contentWidth = 0.0F;
			contentHeight = 0.0F;
			minScale = 1.0F;
			currentScale = 1.0F;
		} else {
			originalBitmap = bitmap;
			// Fitting needs a known view size, so before the first layout scaledBitmap stays null
			// until onLayout fits the bitmap.
			if (viewWidth != 0 && viewHeight != 0) {
				float scaleWidth, scaleHeight;
				if (originalBitmap.getWidth() > 0) {
					scaleWidth = (float) viewWidth / (float) originalBitmap.getWidth();
				} else {
					scaleWidth = 1.0F;
				}
				if (originalBitmap.getHeight() > 0) {
					scaleHeight = (float) viewHeight / (float) originalBitmap.getHeight();
				} else {
					scaleHeight = 1.0F;
				}
				currentScale = -1F;
				// For example, a 480x800 view and a 960x800 bitmap give ratios 0.5 and 1.0, so the
				// minimum of 0.5 makes the width fit.
				minScale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;
				scaleBy(1.0F);
			}
		}
		// Each new bitmap, or a cleared one, fades in.
		startAnimation(fadeAnimation);
		super.invalidate();
	}

	public final void setClickListener(View.OnClickListener onClickListener) {
		clickListener = onClickListener;
	}

	public final void setEdgeListener(DragImageEdgeListener edgeListener) {
		this.edgeListener = edgeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float offsetX, offsetY;
		offsetX = 0;
		offsetY = 0;
		super.onDraw(canvas);
		try {
			int width = getWidth();
			int height = getHeight();
			// Centers the image on any axis where it is smaller than the view; for example, 300 px
			// of content in a 480 px width starts at x = 90.
			if (contentWidth < width) {
				offsetX = (width - contentWidth) / 2;
			}
			if (contentHeight < height) {
				offsetY = (height - contentHeight) / 2;
			}
			if (scaledBitmap != null) {
				canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only a real size change refits the bitmap, and refitting resets any zoom to the fit
		// scale.
		if (changed) {
			viewWidth = right - left;
			viewHeight = bottom - top;
			if (originalBitmap != null && !originalBitmap.isRecycled()) {
				float scaleWidth, scaleHeight;
				if (originalBitmap.getWidth() > 0) {
					scaleWidth = (float) viewWidth / (float) originalBitmap.getWidth();
				} else {
					scaleWidth = 1.0F;
				}
				if (originalBitmap.getHeight() > 0) {
					scaleHeight = (float) viewHeight / (float) originalBitmap.getHeight();
				} else {
					scaleHeight = 1.0F;
				}
				currentScale = -1F;
				minScale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;
				scaleBy(1.0F);
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored and true is always returned, so this view keeps
		// receiving the rest of each touch sequence.
		if (gestureDetector.onTouchEvent(event)) {
		}
		return true;
	}
}
