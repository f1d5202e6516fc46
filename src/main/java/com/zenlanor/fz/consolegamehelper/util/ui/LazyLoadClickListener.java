/*
 * Calls the owning LazyLoadView's load each time the view this is attached to is clicked.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

/**
 * 处理点事件。
 */
final class LazyLoadClickListener implements View.OnClickListener {

    final LazyLoadView lazyLoadView;

    LazyLoadClickListener(final LazyLoadView lazyLoadView) {
        super();
        this.lazyLoadView = lazyLoadView;
    }

    @Override
    public final void onClick(final View aV) {
        lazyLoadView.load();
    }

}
