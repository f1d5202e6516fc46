/*
 * Caches the child views of one recommended-news row, so the adapter can refill a recycled row
 * without looking each view up again. The adapter back-reference is fixed at construction, and the
 * view fields are assigned afterwards.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

/**
 * Holds a news row's child views for IndexRecommendAdapter.
 */
final class IndexRecommendViewHolder {
	final IndexRecommendAdapter adapter;
	WebImageView iconView;
	TextView updateTimeView;
	ImageView newFlagView;
	ImageView hotFlagView;
	TextView titleView;
	TextView classInfoView;
	TextView sizeView;
	TextView supportView;
	DownloadStateButton downloadButton;

	/**
	 * The byte argument only selects this package-visible constructor. Its value is ignored.
	 */
	IndexRecommendViewHolder(IndexRecommendAdapter adapter, byte marker) {
		this.adapter = adapter;
	}
}
