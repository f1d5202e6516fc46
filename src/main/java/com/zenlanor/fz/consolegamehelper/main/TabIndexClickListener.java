package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

final class TabIndexClickListener implements View.OnClickListener {

	final MainActivity activity;

	TabIndexClickListener(MainActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		// The current tab is read before switching, so a tap on the index tab while already on it
		// refreshes the list. From another tab it only switches.
		if (activity.tabHost.getCurrentTabTag().equals("tab_index")) {
			IndexFragment indexfragment = (IndexFragment) activity
					.getSupportFragmentManager().findFragmentByTag("tab_index");
			indexfragment.refresh();
		}
		activity.tabHost.setCurrentTabByTag("tab_index");
	}
}
