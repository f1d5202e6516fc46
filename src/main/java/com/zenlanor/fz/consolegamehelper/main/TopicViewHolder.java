/*
 * Holds the three views of one topic row, so TopicListAdapter can rebind a recycled row without
 * looking them up again. The byte constructor ignores its argument and forwards to the private
 * one.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class TopicViewHolder {
	final TopicListAdapter adapter;
	TextView sendTimeView;
	WebImageView imageView;
	TextView titleView;

	private TopicViewHolder(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	TopicViewHolder(TopicListAdapter adapter, byte marker) {
		this(adapter);
	}

}
