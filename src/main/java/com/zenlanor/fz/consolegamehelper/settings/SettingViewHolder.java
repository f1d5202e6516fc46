/*
 * Caches the title, summary and checkbox views of one settings row, stored in the row's tag by
 * SettingsAdapter.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.IphoneCheckBox;

/**设置句柄
 * 
 *
 */
final class SettingViewHolder {
	final SettingsAdapter adapter;
	
	SettingViewHolder(SettingsAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView title;
    TextView summary;
    IphoneCheckBox checkBox;
}
