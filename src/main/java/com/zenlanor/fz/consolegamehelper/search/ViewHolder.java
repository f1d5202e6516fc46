/*
 * Holds the views of one search result row so SearchResultAdapter can reuse them when the row is
 * recycled, together with the activity that built it.
 */
package com.zenlanor.fz.consolegamehelper.search;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class ViewHolder {
	WebImageView icon;

	TextView name;

	DownloadStateButton downloadButton;
	
	final SearchActivity activity;

    private ViewHolder(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    // Package-visible entry point; the byte argument is ignored.
    ViewHolder(SearchActivity activity, byte unused) {
        this(activity);
    }

}
