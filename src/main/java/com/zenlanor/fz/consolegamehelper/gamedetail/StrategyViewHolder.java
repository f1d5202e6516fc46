/*
 * Holds the views of the strategy screen's game bar. They are looked up once in onCreate and kept
 * as downloadLayout's tag, so updateViews can refill them without new lookups.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.StrategyDownloadButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class StrategyViewHolder {
	WebImageView iconView;
	RelativeLayout detailLayout;
	TextView creditsText;
	StrategyDownloadButton downloadButton;
	TextView nameText;
	TextView sizeText;
	TextView classText;
	final StrategyActivity activity;
	StrategyViewHolder(StrategyActivity activity){
		this.activity=activity;
	}
}
