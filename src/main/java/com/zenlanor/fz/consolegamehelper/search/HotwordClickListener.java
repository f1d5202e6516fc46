/*
 * Searches a tapped hot word from page 1: setText runs SearchActivity.afterTextChanged, which
 * stores the word in keyword and, because skipAutoComplete is set, requests no suggestions.
 */
package com.zenlanor.fz.consolegamehelper.search;

import android.view.View;
import android.widget.TextView;

final class HotwordClickListener implements View.OnClickListener {
	final SearchActivity activity;

	HotwordClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.skipAutoComplete = true;
		String word = ((TextView) v).getText().toString();
		activity.searchInput.setText(word);
		activity.page = 1;
		activity.search(activity.keyword, activity.page);
	}
}
