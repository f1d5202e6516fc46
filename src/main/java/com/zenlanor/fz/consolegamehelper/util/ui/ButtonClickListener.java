package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

final class ButtonClickListener implements View.OnClickListener {
	final HttpRequest item;
	final View item_button_detail;

	ButtonClickListener(final HttpRequest item, final View item_button_detail) {
		this.item = item;
		this.item_button_detail = item_button_detail;
	}

	@Override
	public final void onClick(final View view) {
		// A null item makes the click a no-op; otherwise the request runs before state 0 is shown
		// on the detail view.
		if (this.item != null) {
			this.item.execute();
			BaseFragment.showState(this.item_button_detail, 0, this.item);
		}
	}
}
