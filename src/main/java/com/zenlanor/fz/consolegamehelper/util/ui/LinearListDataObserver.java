/*
 * Calls populate on the LinearListView for both change and invalidation, so either notification
 * leads to the same full rebuild.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.database.DataSetObserver;

/**
 * 数据监听。
 */

final class LinearListDataObserver extends DataSetObserver {

    final LinearListView linearListView;

    LinearListDataObserver(final LinearListView linearListView) {
        super();
        this.linearListView = linearListView;
    }

    @Override
    public final void onChanged() {
        linearListView.populate();
    }

    @Override
    public final void onInvalidated() {
        linearListView.populate();
    }

}
