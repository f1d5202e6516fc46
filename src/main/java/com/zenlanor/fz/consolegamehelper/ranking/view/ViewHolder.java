/*
 * Holds the row widgets that RankingListAdapter looks up once when a row is inflated and stores in
 * the row's tag, so recycled rows skip findViewById.
 */
package com.zenlanor.fz.consolegamehelper.ranking.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class ViewHolder {
	WebImageView iconView;
	TextView nameView;
	ImageView strategyView;
	TextView sizeView;
	DownloadStateButton downloadButton;
	TextView rankNumView;
	TextView rankValueView;
	TextView classInfoView;
	final RankingGameListView owner;

	ViewHolder(RankingGameListView owner) {
		this.owner = owner;
	}
}
