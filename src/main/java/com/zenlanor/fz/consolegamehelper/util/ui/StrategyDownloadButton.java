/*
 * Shows a circular download button whose icon and progress ring follow a DownloadStatus supplied
 * through setTag. init() loads the background, default icon and pressed icon, and works out the
 * ring thickness from the gap between the background and the icon. setTag picks an icon from the
 * status state and starts it if it is an animation. onDraw draws an arc for the downloaded
 * fraction, and onMeasure fixes the view to the background bitmap's size.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;

public class StrategyDownloadButton extends ImageView {

	private Paint paint;
	private Context context;
	private RectF arcRect;
	private int strokeWidth; 
	private BitmapDrawable background;
	
	private Drawable icon;
	private BitmapDrawable iconPressed;
	/**
	 * This is set only through setTag; when it is null, no ring is drawn and the default download
	 * icon is shown.
	 */
	private DownloadStatus downloadInfo;
	
	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getResources().getColor(R.color.white));
		paint.setStyle(Paint.Style.STROKE);
		strokeWidth = 2;
		if (background == null) {
			background = (BitmapDrawable) context.getResources().getDrawable(R.drawable.strategy_download_btn_bg);
		}
		if (icon == null) {
			icon = context.getResources().getDrawable(R.drawable.strategy_download);
		}
		if (iconPressed == null) {
			iconPressed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.strategy_download_sel);
		}
		if (iconPressed != null) {
			// The ring fills the band between the background and the icon, minus 1. A background
			// 80 wide and an icon 60 wide give (80 - 60) / 2 - 1 = 9.
			strokeWidth = (background.getBitmap().getWidth() - iconPressed.getBitmap().getWidth()) / 2 - 1;
		}
		paint.setStrokeWidth(strokeWidth);
		arcRect = new RectF();
		setBackgroundDrawable(background);
		setImageDrawable(icon);
		setScaleType(ImageView.ScaleType.CENTER);
	}
	
	public StrategyDownloadButton(Context context) {
		super(context);
		init(context);
	}
	
	public StrategyDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public StrategyDownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The instanceof check also works as the null check for the status.
		if (downloadInfo instanceof DownloadStatus) {
			final int padding = 0;
			// The rectangle is inset by half the stroke plus 1 so the thick arc stays inside the
			// view. With width 80 and stroke 9, the rectangle runs from 5 to 75.
			arcRect.set(padding + strokeWidth / 2 + 1, padding + strokeWidth / 2 + 1,
					getWidth() - strokeWidth / 2 - 1, getHeight() - strokeWidth / 2 - 1);
			// The downloaded share of the file is turned into degrees; 25 out of 100 gives 90.
			float sweepAngle = ((float) downloadInfo.getDownloadSize() / downloadInfo.getFileSize()) * 360;
			// An angle of 270 starts the arc at the top, and a positive sweep runs clockwise.
			canvas.drawArc(arcRect, 270, sweepAngle, false, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (background == null) {
			background = (BitmapDrawable) context.getResources().getDrawable(R.drawable.d_circle_bg);
		}
		// The view always takes exactly the background bitmap's size, whatever the specs say.
		setMeasuredDimension(background.getBitmap().getWidth(), background.getBitmap().getHeight());
	}
	
	/**
	 * Callers update the button by tagging it with a DownloadStatus; any other tag clears the ring
	 * and restores the download icon.
	 */
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DownloadStatus) {
			downloadInfo = (DownloadStatus) tag;
		} else {
			downloadInfo = null;
		}
		if (downloadInfo == null) {
			icon = context.getResources().getDrawable(R.drawable.strategy_download); 
		} else {
			// Each state maps to an icon. 1, 2 and 9 share the stop icon, and 6 uses an animated
			// install icon.
			switch (downloadInfo.getState()) {
				case 0: {
					icon = context.getResources().getDrawable(R.drawable.strategy_download);
					break;
				}
				case 1:
				case 2: 
				case 9: {
					icon = context.getResources().getDrawable(R.drawable.strategy_stop);
					break;
				}
				case 4: {
					icon = context.getResources().getDrawable(R.drawable.strategy_goon);
					break;
				}
				case 3: {
					icon = context.getResources().getDrawable(R.drawable.strategy_install);
					break;
				}
				case 6: {
					icon = context.getResources().getDrawable(R.drawable.strategy_install_animation);
					break;
				}
				case 5: {
					icon = context.getResources().getDrawable(R.drawable.strategy_launch);
					break;
				}
				case 8: {
					icon = context.getResources().getDrawable(R.drawable.strategy_update);
					break;
				}
				// Any state not listed, such as 7, keeps whatever icon was set last.
				default: {
					break;
				}
			}
		}
		setImageDrawable(icon);
		// Animation drawables don't play by themselves, so the animated icon is started here
		// unless it is already running.
		if (icon instanceof AnimationDrawable && !((AnimationDrawable) icon).isRunning()) {
			((AnimationDrawable) icon).start();
		}
		invalidate();
	}
	
}
