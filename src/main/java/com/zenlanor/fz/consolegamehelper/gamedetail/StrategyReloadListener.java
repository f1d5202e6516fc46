/*
 * Retries a failed strategy load: it clears loadError so the next finished page can show, returns
 * to the loading view, and reloads both the article and the game details.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.view.View;

final class StrategyReloadListener implements View.OnClickListener {

	final StrategyWebViewClient owner;

	StrategyReloadListener(StrategyWebViewClient owner){
		this.owner=owner;
	}

	@Override
	public final void onClick(View view){
		owner.activity.loadError=false;
		owner.activity.showLoading();
		owner.activity.strategyWebView.loadUrl(owner.activity.strategyUrl);
		owner.activity.loadStrategy(owner.activity.gameId);
	}
}
