/*
 * Shows a game's discussion list inside the game detail screen. The game id is read from the
 * fragment arguments when the fragment attaches. The first onCreateView builds a DiscussListView
 * for that id, and later calls return that same view instance.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.gamedetail.view.DiscussListView;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;

public class FragmentDiscuss extends BaseFragment {
    private static final String TAG = FragmentDiscuss.class.getName();
    private String gameId;
    /**
     * Cached across view recreations; stays null until the first onCreateView.
     */
    private View discussView = null;

    /**
     * Left empty.
     */
    @Override // com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment
    public final void loadData() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must run before onCreateView, which passes this id to the list view. The id is used only
        // when the view is first built, so a later attach with another id keeps the old list.
        this.gameId = getArguments().getString("game_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Reuse the view built earlier, detaching it from its old parent first if it still has one
        if (this.discussView != null) {
            if (this.discussView.getParent() != null) {
                ((ViewGroup) this.discussView.getParent()).removeView(this.discussView);
            }
        } else {
            this.discussView = new DiscussListView(getActivity(), this.gameId);
        }
        return this.discussView;
    }
}
