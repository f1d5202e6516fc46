/*
 * Draws a sliding on/off switch from bitmaps given in XML attributes and lets the user tap or drag
 * it. setThumbOffset turns a knob position into the rectangles for the off image, on image, mask
 * and knob, then invalidates the view. onDraw paints those rectangles and, while moving is set,
 * advances the knob 10 px per frame by calling setThumbOffset again, so each frame schedules the
 * next. onTouchEvent sets checked, offsetX and moving to start that loop. The bitmaps are read
 * only when an AttributeSet is passed, so the one-argument constructor leaves them null.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.AttrIds;

public class IphoneCheckBox extends View {
	private Bitmap knobBitmap;
	private Bitmap offBackground;
	private Bitmap onBackground;
	private Bitmap maskBitmap;
	private Bitmap overlayBitmap;
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	@SuppressWarnings("unused")
	private Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Rect offRect = new Rect();
	private Rect onRect = new Rect();
	private Rect knobRect = new Rect();
	private RectF maskRect = new RectF();
	private Rect sourceRect = new Rect();

	/**
	 * Current state; during an animation it already holds the target side that onDraw moves the
	 * knob towards.
	 */
	private boolean checked = false;
	private float downX = 0;
	@SuppressWarnings("unused")
	private long downTime = 0;
	/**
	 * Knob position in pixels while animating; onDraw steps it by 10 and passes it to
	 * setThumbOffset.
	 */
	private int offsetX = 0;
	@SuppressWarnings("unused")
	private int delta = 0;
	/**
	 * Set once a drag has moved the knob, so the release settles it by position; cleared on each
	 * ACTION_DOWN.
	 */
	private boolean moved = false;
	/**
	 * True while onDraw animates the knob; onTouchEvent ignores all input until it clears.
	 */
	private boolean moving = false;

	private int knobWidth = 0;
	private int knobHeight = 0;
	private int offWidth = 0;
	private int offHeight = 0;
	/**
	 * Vertical inset of the backgrounds in bitmap pixels, set in init from the knob and off-image
	 * heights.
	 */
	private int marginTop = 0;
	private Context context;
	private CheckBoxCheckedListener listener;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	

	public IphoneCheckBox(Context context) {
		super(context);
		init(context, null);
	}
	
	public IphoneCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public IphoneCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void setThumbOffset(int thumbOffset) {
		// Both scales come from the measured size, so this must run after onMeasure has set
		// canvasWidth and canvasHeight. Example: a 100x60 canvas, a 50 px wide off image and a
		// 20x30 knob give scaleX 2 and scaleY 2, so the knob is 40 px wide.
		scaleX = (float) (canvasWidth * 1.0 / offWidth);
		scaleY = (float) (canvasHeight * 1.0 / knobHeight);
		
	 	// Positions are clamped to the track. In the example, any offset that would push the knob
	 	// past 100 becomes 60, which is how setChecked(true) passing canvasWidth lands at the
	 	// right end; negative offsets become 0.
	 	if (thumbOffset + (knobWidth * scaleY) >= canvasWidth) {
	 		thumbOffset = (int) (canvasWidth - knobWidth * scaleX);
	    } else if (thumbOffset <= 0) {
	    	thumbOffset = 0;
	    }
	 	// The off image ends at the knob's right edge and the on image starts at its left edge, so
	 	// both slide with it. At offset 0 in the example, offRect spans -60 to 40 and onRect spans
	 	// 0 to 100.
	 	offRect.left = (int) (thumbOffset - (offWidth - knobWidth) * scaleX);
	    // Example: knob height 30 and off height 24 give marginTop 6, and with scaleY 2 the
	    // backgrounds sit 12 px inside the top and bottom edges.
	    offRect.top = (int) (marginTop * scaleY);
	    offRect.right = (int) (offRect.left + offWidth * scaleX);
	    offRect.bottom = (int) (canvasHeight - marginTop * scaleY);
	    
	 	onRect.left = thumbOffset;
	 	onRect.top = (int) (marginTop * scaleY);
	 	onRect.right = (int) (onRect.left + offWidth * scaleX);
	 	onRect.bottom = (int) (canvasHeight - marginTop * scaleY);
	 	
	 	// Only the knob fills the full view height.
	 	knobRect.left = thumbOffset;
		knobRect.top = 0;
		knobRect.right = (int) (knobRect.left + knobWidth * scaleX);
		knobRect.bottom = canvasHeight;
		
		maskRect.left = 0;
		maskRect.top = (int) (marginTop * scaleY);
		maskRect.right = canvasWidth;
		maskRect.bottom = (int) (canvasHeight - marginTop * scaleY);
		invalidate();
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		maskPaint.setColor(Color.parseColor("#FFFFFFFF"));
		// DST_IN keeps already-drawn pixels only where the mask is opaque, which clips the sliding
		// backgrounds to the mask's shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.progressAttrs);
			// Indices follow the order of AttrIds.progressAttrs. The knob, off and on drawables
			// must be BitmapDrawables or the cast fails, while index 4 may be absent.
			knobBitmap = ((BitmapDrawable) a.getDrawable(2)).getBitmap();
			offBackground = ((BitmapDrawable) a.getDrawable(0)).getBitmap();
			onBackground = ((BitmapDrawable) a.getDrawable(1)).getBitmap();
			a.getDrawable(3);
			Drawable overlayDrawable = a.getDrawable(4);
			
			// The off image doubles as the mask, so the track is cut to its outline.
			maskBitmap = offBackground;
			overlayBitmap = overlayDrawable == null ? null : ((BitmapDrawable) overlayDrawable).getBitmap();
			knobWidth = knobBitmap.getWidth();
			knobHeight = knobBitmap.getHeight();
			offWidth = offBackground.getWidth();
			offHeight = offBackground.getHeight();
			
			marginTop = knobHeight - offHeight;
			a.recycle();
		}
	}

	public final void setListener(CheckBoxCheckedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * This jumps straight to the end with no animation and never calls the listener. An offset of
	 * canvasWidth is pinned to the right end.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
		setThumbOffset(checked ? canvasWidth : 0);
	}

	public final boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// maskRect stays empty until setThumbOffset first runs, so the first draw only computes
		// geometry; setThumbOffset invalidates and the next frame paints.
		if (maskRect.width() == 0) {
			setThumbOffset(checked ? canvasWidth : 0);
			return;
		}
		// An offscreen layer confines the DST_IN mask to the two backgrounds; without it the mask
		// would also cut into whatever lies behind this view.
		int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

		sourceRect.left = 0;
		sourceRect.top = 0;
		sourceRect.right = offBackground.getWidth();
		sourceRect.bottom = offBackground.getHeight();
		canvas.drawBitmap(offBackground, sourceRect, offRect, bitmapPaint);

		sourceRect.left = 0;
		sourceRect.top = 0;
		sourceRect.right = onBackground.getWidth();
		sourceRect.bottom = onBackground.getHeight();
		canvas.drawBitmap(onBackground, sourceRect, onRect, bitmapPaint);

		if (maskBitmap == null) {
			canvas.drawRoundRect(new RectF(maskRect), 10, 10, maskPaint);
		} else {
			sourceRect.left = 0;
			sourceRect.top = 0;
			sourceRect.right = maskBitmap.getWidth();
			sourceRect.bottom = maskBitmap.getHeight();			
			canvas.drawBitmap(maskBitmap, sourceRect, maskRect, maskPaint);			
		}
		// The knob is drawn after the layer is composited, so the mask never clips it.
		canvas.restoreToCount(saveCount);

		sourceRect.left = 0;
		sourceRect.top = 0;
		sourceRect.right = knobBitmap.getWidth();
		sourceRect.bottom = knobBitmap.getHeight();
		canvas.drawBitmap(knobBitmap, sourceRect, knobRect, bitmapPaint);
		// Animate the knob step by step towards the checked side
		if (moving) {
			if (checked) {
				// Example: on a 60 px track, an animation from 0 reaches the end after six 10 px
				// steps. With other widths the last step may pass the end, and setThumbOffset
				// clamps the drawn position.
				if (offsetX < (canvasWidth - (knobWidth * scaleX))) {
					offsetX += 10;
					setThumbOffset(offsetX);
				} else {
					moving = false;
				}
			} else {
				if (offsetX > 0) {
					offsetX -= 10;
					setThumbOffset(offsetX);
				} else {
					moving = false;
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		canvasWidth = MeasureSpec.getSize(widthMeasureSpec);
		canvasHeight = MeasureSpec.getSize(heightMeasureSpec);
       
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
       
        // Without an exact size the view takes the off image's width and the knob's height, which
        // makes both scales 1.
        if (widthMode != MeasureSpec.EXACTLY) {
        	canvasWidth = offWidth; //无固定大小，使用默认宽度
        }
       
        if (heightMode != MeasureSpec.EXACTLY) {
        	canvasHeight = knobHeight;
        }
       
       	setMeasuredDimension(canvasWidth, canvasHeight);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the knob animates every event is swallowed. Returning true for all events keeps
		// the whole gesture coming to this view.
		if (!moving) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moved = false;
				moving = false;
				downX = event.getX();
				downTime = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_MOVE:
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				
				float interval = event.getX() - downX;
				float source = checked ? canvasWidth - knobWidth * scaleX : 0;
				float dest = source + interval;

				// A drag follows the finger only if it began over the knob's current end: the left
				// knob width when unchecked, the right one when checked.
				boolean isLeftSide = downX < -1 ? false : downX <= knobWidth * scaleX;
				boolean isRightSide = downX < canvasWidth - knobWidth * scaleX ? false : downX <= canvasWidth;

				if ((checked && isRightSide) || (!checked && isLeftSide)) {
					moved = true;
					moving = false;
					// dest is the resting end plus the finger's travel, and setThumbOffset clamps
					// it to the track.
					setThumbOffset((int) dest);
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float distance =  event.getX() - downX;
				// A release after movement of 10 px or less counts as a tap; a cancel never does.
				// The animation starts from the old end, and the listener sees the new state.
				if (Math.abs(distance) <= 10 && event.getAction() == MotionEvent.ACTION_UP) {
					offsetX = checked ? (int)(canvasWidth - knobWidth * scaleX) : 0;
					checked = !checked;
					if (listener != null) {
						listener.onCheckedChanged(this);
					}
					moving = true;
					setThumbOffset(offsetX);
				} else if (moved) {
					source = checked ? canvasWidth - knobWidth * scaleX : 0;
					dest = source + distance;
					moving = true;
					// The knob settles on whichever side of the track's midpoint it was released.
					// Example: on a 60 px track, dragging 35 right from 0 gives dest 35, at or
					// past 30, so it becomes checked and animates on from 35.
					boolean shouldCheck = dest >= (canvasWidth - knobWidth * scaleX) / 2;
					
					if (shouldCheck != checked) {
						checked = shouldCheck;
						if (listener != null) {
							listener.onCheckedChanged(this);
						}
					}
					offsetX = (int) dest;
					setThumbOffset(offsetX);
				}

				// A copy of the event relabelled ACTION_CANCEL lets View.onTouchEvent clear its
				// pressed state without performing a click; the copy is then recycled.
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
		}
		return true;
	}
	
}
