/*
 * Hosts a StrategyListView for one game, built from the "game_id" and "strategy_no_history"
 * arguments read in onAttach. Because onAttach runs before onCreateView, both values are set when
 * the view is first built; later calls return the same view. loadData does nothing here.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.gamedetail.view.StrategyListView;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;

public class FragmentGameStrategy extends BaseFragment {
	private static final String TAG = FragmentGameStrategy.class.getName();
	private View strategyView;
	private String gameId;

	private boolean noHistory;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.gameId = getArguments().getString("game_id");
		// Bundle.getBoolean returns false when the key is absent.
		noHistory = getArguments().getBoolean("strategy_no_history");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// The view is reused across view rebuilds. It is removed from its old parent, if it still
		// has one, so it can be attached again.
		if (strategyView != null) {
			ViewGroup rootView = (ViewGroup) strategyView.getParent();
			if (rootView != null) {
				rootView.removeView(strategyView);
			}
			return strategyView;
		}

		// The view is built only on the first call, with the values read in onAttach.
		strategyView = (new StrategyListView(getActivity(), gameId, noHistory));
		return strategyView;
	}

	@Override
	public final void loadData() {
	}
}
