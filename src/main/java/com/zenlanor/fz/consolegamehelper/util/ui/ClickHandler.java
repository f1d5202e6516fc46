package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

/**
 * ClickHandler click event handler
 */
final class ClickHandler implements View.OnClickListener {
    /** target */
    final HttpRequest target;

    /** target view */
    final View view;

    /**
     * @param target
     *            HTTP request
     * @param view
     *            view whose state is shown
     */
    ClickHandler(HttpRequest target, View view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a request. Otherwise it re-runs the request and shows the state
        // view.
        if (target != null) {
            target.execute();
            BaseFragment.showState(view, 0, target);
        }
    }
}
