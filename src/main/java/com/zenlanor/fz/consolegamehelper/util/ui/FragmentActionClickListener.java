/*
 * Handles a click by refreshing a fragment's page state; a null fragment ignores the click. The
 * state is shown on the view captured at construction, not the clicked one, together with the
 * stored request and fragment.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.main.IndexFragment;

/**
 * Same behaviour as FragmentClickListener: an IndexFragment reloads everything first, then state 0
 * is shown for the request.
 */
final class FragmentActionClickListener implements View.OnClickListener {
	final Fragment fragment;
	final View view;
	final HttpRequest request;

	FragmentActionClickListener(final Fragment fragment, final View view,
	        final HttpRequest request) {
		this.fragment = fragment;
		this.view = view;
		this.request = request;
	}

	@Override
	public final void onClick(final View v) {
		if (this.fragment != null) {
			// loadAll runs before showStateForFragment, so the reload has begun by the time state
			// 0 is shown.
			if (this.fragment instanceof IndexFragment) {
				((IndexFragment) this.fragment).loadAll();
			}
			BaseFragment.showStateForFragment(this.view, 0, this.request,
			        this.fragment);
		}
	}
}
