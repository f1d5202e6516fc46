/*
 * Finishes the SettingsActivity it was built with; SettingsActivity attaches it to its back
 * button.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
	
	final SettingsActivity activity;
	
	BackClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
