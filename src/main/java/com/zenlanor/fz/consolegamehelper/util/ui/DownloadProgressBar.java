/*
 * Progress bar that shows a download's percentage, optionally with centered text drawn over it.
 * Setting a DownloadInfo as the tag stores it and recomputes progress from the downloaded and
 * total sizes. setProgressDrawable resets both progress values and recomputes them if the tag is
 * still a download. Text size, text color and max come from XML attributes when they are present,
 * and otherwise from app resources with a max of 100.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;

public class DownloadProgressBar extends ProgressBar {

	private Paint paint;
	private String text;

	public DownloadProgressBar(Context ctx) {
		super(ctx);
		initAttributes(ctx, null);
	}

	public DownloadProgressBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initAttributes(ctx, attrs);
	}

	private void updateProgress() {
		// Gives the percentage of bytes downloaded, with a zero file size treated as 1 to avoid
		// dividing by zero; for example, 512 of 2048 gives 25. The task must be set before this
		// runs.
		setProgress((int) (task.getDownloadSize() * 100.0 / (task.getFileSize() == 0 ? 1 : task.getFileSize())));
	}

	private void initAttributes(Context ctx, AttributeSet attrs) {
		float size = getResources().getDimension(R.dimen.download_progress_text_size);
		int color = getResources().getColor(R.color.white);
		int max = 100;
		if (attrs != null) {
			// Indices 0, 1 and 2 of the returned array follow the order of the attribute ids
			// passed here, so the getters below must use the same order.
			TypedArray a = ctx.obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize, android.R.attr.textColor,
					android.R.attr.max });
			size = a.getDimension(0, getResources().getDimension(R.dimen.download_progress_text_size));
			color = a.getColor(1, getResources().getColor(R.color.white));
			max = a.getInt(2, 100);
			a.recycle();
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		setMax(max);
	}

	public final void setText(String text) {
		this.text = text;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no text, only the bar is drawn.
		if (text != null) {
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// Subtracting the bounds' center centers the glyphs themselves, because text bounds
			// are measured from the baseline origin; for example, width 200 and bounds centerX 30
			// give x = 70.
			int x = getWidth() / 2 - bounds.centerX();
			int y = getHeight() / 2 - bounds.centerY();
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public void setProgressDrawable(Drawable drawable) {
		// rebuild layered drawables so each bar gets its own copy of the layer list
		if (drawable instanceof LayerDrawable) {
			LayerDrawable src = (LayerDrawable) drawable;
			int count = src.getNumberOfLayers();
			Drawable[] dst = new Drawable[count];
			for (int i = 0; i < count; i++) {
				dst[i] = src.getDrawable(i);
			}
			LayerDrawable ld = new LayerDrawable(dst);
			for (int i = 0; i < count; i++) {
				ld.setId(i, src.getId(i));
			}
			drawable = ld;
		}
		super.setProgressDrawable(drawable);
		// Both progress values are reset, then taken again from the tag if it is a download.
		setProgress(0);
		setSecondaryProgress(0);
		if (getTag() instanceof DownloadInfo) {
			updateProgress();
		}
	}

	/**
	 * Keeps the last DownloadInfo tag even after a non-download tag is set, although progress is
	 * then reset to 0.
	 */
	private DownloadInfo	task;

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DownloadInfo) {
			this.task = (DownloadInfo) tag;
			updateProgress();
		} else {
			setProgress(0);
		}
	}

}
