/*
 * Builds a title bar by inflating the global_title layout into this LinearLayout and keeping
 * references to its left title, center title, image and back button. The two titles and the image
 * start hidden, and each setter makes its part visible as it fills it in. Clicking the back button
 * finishes the hosting screen, but only when the context is an Activity.
 */
package com.zenlanor.fz.consolegamehelper.api.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

public class TitleView extends LinearLayout implements View.OnClickListener {

	private TextView leftTitle;

	private TextView centerTitle;

	private WebImageView titleImage;

	private View backButton;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TitleView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {

		// Both constructors run this, so the bar is complete whether it is built from XML or from
		// code. Inflating with this view as root attaches the layout's children to it directly,
		// which is why findViewById on this view finds them right after.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.global_title, this);

		leftTitle = (TextView) findViewById(R.id.global_left_title_title);
		leftTitle.setVisibility(GONE);

		centerTitle = (TextView) findViewById(R.id.global_center_title_title);
		centerTitle.setVisibility(GONE);

		titleImage = (WebImageView) findViewById(R.id.global_title_img);
		titleImage.setVisibility(GONE);

		backButton = findViewById(R.id.global_title_button_back);
		backButton.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
	}

	public final void hideBackButton() {
		backButton.setVisibility(GONE);
	}

	public final void setLeftTitle(String title) {
		leftTitle.setVisibility(VISIBLE);
		leftTitle.setText(title);
	}

	public final void setCenterTitle(String title) {
		centerTitle.setVisibility(VISIBLE);
		centerTitle.setText(title);
	}

	public final void setTitleImage(String url) {
		titleImage.displayImage(url, true);
		titleImage.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Only the back button's id has a case; clicks from any other view, the left title
		// included, match nothing and do nothing.
		switch (view.getId()) {
		case R.id.global_title_button_back:
			if (getContext() instanceof Activity)
				((Activity) getContext()).finish();
			break;
		}
	}
}
