/*
 * Opens StrategyActivity for the tapped strategy in a StrategyListView, passing the strategy's id
 * and title and the owner's game id as extras. The item is resolved through the parent's
 * getItemAtPosition, so position is read the way that adapter view counts it.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.consolegamehelper.gamedetail.StrategyActivity;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.StrategyBean;

final class StrategyItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final StrategyListView owner;

    StrategyItemClickListener(StrategyListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        StrategyBean strategy = (StrategyBean)parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // The keys strategy_id, game_id and strategy_name are the ones the started screen must
        // read back.
        bundle.putLong("strategy_id", strategy.getStrategyId());
        bundle.putString("game_id", owner.gameId);
        bundle.putString("strategy_name", strategy.getStrategyTitle());
        Intent intent = new Intent(owner.getContext(), StrategyActivity.class);
        intent.putExtras(bundle);
        // The extra flag is added only when the view was built with noHistory set.
        if (owner.noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        owner.getContext().startActivity(intent);
    }
}
