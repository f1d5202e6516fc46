/*
 * Rank tab that shows two ranking lists in a lazily loading pager under a tab strip. The views are
 * created once and cached in rootView, and a later onCreateView call returns the same view after
 * removing it from its old parent. Messages passed down from MainActivity make both lists refresh.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.ranking.view.RankingGameListView;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyViewPager;
import com.zenlanor.fz.consolegamehelper.util.ui.ViewPagerTab2;

/**
 * 排行榜Fragment
 * 
 */

public class RankFragment extends BaseFragment {
    private ViewPagerTab2 tabStrip;
    private LazyViewPager viewPager;
    private View supportRankView;
    private View downloadRankView;
    private View rootView;

    @Override
    public final void loadData() {
    }

    /**
     * Every forwarded message refreshes whichever lists exist, whatever its code.
     */
    @Override
    public final void handleMessage(Message msg) {
        if(supportRankView != null) {
            ((RankingGameListView) supportRankView).refreshList();
        }
        if(downloadRankView != null) {
            ((RankingGameListView) downloadRankView).refreshList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView =
                    inflater.inflate(R.layout.fragment_class_main, null);

            tabStrip = (ViewPagerTab2) rootView.findViewById(R.id.game_class_tab);

            viewPager = (LazyViewPager) this.rootView.findViewById(R.id.viewpager);
            // The pager and the strip are wired to each other in both directions.
            viewPager.setListener(tabStrip);

            tabStrip.setViewPager(viewPager);
            // The two pages are added in this order, and the titles below must follow the same
            // order.
            if (supportRankView == null) {
                supportRankView = new RankingGameListView(getActivity(), 3);
            }
            viewPager.addView(supportRankView);

            if (downloadRankView == null) {
                downloadRankView = new RankingGameListView(getActivity(), 2);
            }
            viewPager.addView(downloadRankView);

            tabStrip.setTitles(new String[] {
                    getString(R.string.support_rank), getString(R.string.download_rank)
            });

        }else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
}
