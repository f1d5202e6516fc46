/*
 * Covers a text view with an opaque scratch image that the user rubs away with a finger to show
 * the text underneath. After the view has its size, init() builds an offscreen bitmap that holds
 * the cover and sets up an erasing paint. Touch events build a smoothed path, and that path is cut
 * out of the bitmap. Once the finger has travelled far enough in total, the listener's onDone is
 * called one time.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

/**
 * 
 * An area in which you can scratch
 * 
 */
public class ScratchArea extends TextView {

	/**
	 * The cover is drawn into this bitmap through this canvas, so erased areas stay erased between
	 * frames.
	 */
	private Canvas scratchCanvas;
	private Bitmap scratchBitmap;
	private Paint paint;

	private Path path;

	private float lastX;
	private float lastY;
	private float minDistance;
	private Callback listener;
	
	/**
	 * Stays false until init(); it blocks both drawing the cover and handling touches.
	 */
	private boolean ready = false;

	/**
	 * The sum of absolute finger movement on each axis; these totals are never reset.
	 */
	private float totalDeltaX;
	private float totalDeltaY;
	
	private boolean completed = false;

	public ScratchArea(Context context) {
		super(context);
	}

	public ScratchArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScratchArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Initialization. Caution : call this method, after size of view is set. 
	 */
	public final void init() {
		minDistance = 3f;
		paint = new Paint();
		paint.setColor(0xff000000);
		// DST_OUT with an opaque colour clears the destination's alpha wherever the stroke lands,
		// which makes the text behind show through.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(20f);

		path = new Path();

		// The bitmap size comes from the layout params, so they must hold positive pixel values
		// before init(). The match and wrap constants are negative, and createBitmap rejects them.
		scratchBitmap = Bitmap.createBitmap(getLayoutParams().width, getLayoutParams().height, Bitmap.Config.ARGB_8888);
		scratchCanvas = new Canvas(scratchBitmap);
		BitmapDrawable front = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.scratch_front);
		// The cover is centred horizontally using integer division. A view 300 wide and a cover
		// 200 wide give left = 150 - 100 = 50.
		float left = getLayoutParams().width / 2 - front.getBitmap().getWidth() / 2;
		scratchCanvas.drawBitmap(front.getBitmap(), left, 0, null);
		ready = true;
	}

	/**
	 * Set callback.
	 * @param callback callback
	 */
	public final void setListener(Callback callback) {
		this.listener = callback;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ready) {
			// The current stroke is cut into the bitmap on every frame, so each erase is
			// permanent.
			scratchCanvas.drawPath(path, paint);
			canvas.drawBitmap(scratchBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before init(), touches are taken and ignored.
		if (!ready) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaX = Math.abs(x - lastX);
				float deltaY = Math.abs(y - lastY);
				totalDeltaX += deltaX;
				totalDeltaY += deltaY;
				// A move under 3 pixels on both axes is not added to the path, but it still counts
				// toward the totals.
				if (deltaX >= minDistance || deltaY >= minDistance) {
					// Curving to the midpoint, with the last point as the control point, smooths
					// the stroke.
					path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
					lastX = x;
					lastY = y;
				}

				// When the movement on either axis passes 3000 pixels, onDone fires once.
				// setListener must have been called by then.
				if ((totalDeltaX > 3000 || totalDeltaY > 3000) && !completed) {
					listener.onDone();
					completed = true;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger finishes the stroke, commits it to the bitmap and clears the
				// path so the next touch starts a new one.
				path.lineTo(x, y);
				scratchCanvas.drawPath(path, paint);
				path.reset();
				invalidate();
			default:
				break;
		}

		return true;
	}
}
