/*
 * Handles a direct toggle of a settings row's checkbox. Turning on auto-install without root shows
 * a toast and forces the box back off. Every other change is passed to
 * SettingsActivity.toggleSetting.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.IphoneCheckBox;
import com.zenlanor.fz.consolegamehelper.util.ui.CheckBoxCheckedListener;

final class SettingCheckListener implements CheckBoxCheckedListener { 
	final SettingsAdapter adapter;
	final SettingItem item;
	
	SettingCheckListener(SettingsAdapter adapter,SettingItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onCheckedChanged(IphoneCheckBox checkbox) {
        // On this path only the box is unchecked; the item and the stored value are not touched,
        // so they keep their previous state.
        if (item.getKey().equals("config_auto_install") && !ToolUtil.hasRootPermission()) {
            String reqroot = adapter.activity.getResources().getString(R.string.config_request_root);
            ToolUtil.showToast(adapter.activity, reqroot);
            checkbox.setChecked(false);
        } else {
        	// toggleSetting flips the item's state and writes the new value to ConfigStore.
        	adapter.activity.toggleSetting(item);
        }
	}

}
