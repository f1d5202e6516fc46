/*
 * Handles taps on the index tab. If that tab is already current, the IndexFragment found by the
 * tag "tab_index" is refreshed. In both cases the tab is then selected by the same tag.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

final class TabIndexClickListener implements View.OnClickListener {

	final MainActivity activity;

	TabIndexClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.tabHost.getCurrentTabTag().equals("tab_index")) {
			IndexFragment indexFragment = (IndexFragment) activity
					.getSupportFragmentManager().findFragmentByTag("tab_index");
			indexFragment.refresh();
		}
		activity.tabHost.setCurrentTabByTag("tab_index");
	}
}
