/*
 * Caches the logo, name and URL views of one website row, stored in the row's tag by
 * AboutMeAdapter.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 句柄
 */
final class AboutMeViewHolder {
	final AboutMeAdapter adapter;
	AboutMeViewHolder(AboutMeAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView logo;
	TextView name;
	TextView url;
}
