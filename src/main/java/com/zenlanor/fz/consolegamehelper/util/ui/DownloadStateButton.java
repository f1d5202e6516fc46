/*
 * Vertical, centered pair of a state icon above a text label, built in code rather than inflated.
 * Setting a tag stores it as the current DownloadStatus, or clears it, and then asks the icon to
 * refresh its image and redraw. The icon is constructed with this button, and info is visible to
 * it within the package.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;

public class DownloadStateButton extends LinearLayout {
	private DownloadStateImageView icon;
	private TextView label;

	public DownloadStateButton(Context context) {
		super(context);
		initViews();
	}

	public DownloadStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		icon = new DownloadStateImageView(this, getContext());
		icon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(icon);
		label = new TextView(getContext());
		label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Top padding spaces the label below the icon. The size is applied in raw pixels because
		// getDimension already returns pixels.
		label.setPadding(0, getResources().getDimensionPixelSize(R.dimen.installed_text_top), 0, 0);
		label.setTextColor(getResources().getColor(R.color.grey_dark));
		float textSize = getResources().getDimension(R.dimen.game_model_text_size);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addView(label);
	}

	public final void setText(String str) {
		// The label and icon are null until initViews runs, so these checks make an early call
		// harmless.
		if (label != null) label.setText(str);
	}

	/**
	 * Null whenever the tag is not a DownloadStatus.
	 */
	DownloadStatus	info;

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DownloadStatus) {
			info = (DownloadStatus) tag;
		} else {
			info = null;
		}
		if (icon != null) {
			icon.updateImageByState();
			icon.invalidate();
		}
	}
}
