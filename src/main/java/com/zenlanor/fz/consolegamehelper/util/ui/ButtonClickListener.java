package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

final class ButtonClickListener implements View.OnClickListener {
	final HttpRequest request;
	final View parent;

	ButtonClickListener(final HttpRequest request, final View parent) {
		this.request = request;
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		// A null request makes the click a no-op; otherwise the request runs before state 0 is
		// shown on the parent view.
		if (this.request != null) {
			this.request.execute();
			BaseFragment.showState(this.parent, 0, this.request);
		}
	}
}
