/*
 * Click handler that closes SearchActivity by calling finish; onCreate sets it on the back image.
 */
package com.zenlanor.fz.consolegamehelper.search;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final SearchActivity activity;

	BackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
