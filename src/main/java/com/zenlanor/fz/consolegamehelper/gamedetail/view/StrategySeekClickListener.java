/*
 * Click listener for the request view of a StrategyListView; each tap calls seekStrategy, which
 * queues a new request.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.view.View;

final class StrategySeekClickListener implements android.view.View.OnClickListener {

    final StrategyListView owner;

    StrategySeekClickListener(StrategyListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.seekStrategy();
    }
}
