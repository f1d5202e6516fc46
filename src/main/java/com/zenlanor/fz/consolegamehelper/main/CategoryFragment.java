/*
 * Shows two CategoryGridView pages, built with the values 1 and 2, in a LazyViewPager that is
 * linked to a ViewPagerTab2 strip titled game type and game status. The root view is inflated once
 * and then reused. Later onCreateView calls only detach it from its old parent before returning
 * it. loadData does nothing.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gameclass.view.CategoryGridView;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyViewPager;
import com.zenlanor.fz.consolegamehelper.util.ui.ViewPagerTab2;

public class CategoryFragment
extends BaseFragment {

	private View rootView;

	private LazyViewPager pager;

	private ViewPagerTab2 tabs;

	private View gameTypeView;
	private View statusView;

	@Override
	public final void loadData() {}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Building only when rootView is null keeps the pager and pages across view recreation;
		// the else branch detaches the cached view, because a view can have only one parent and
		// adding it again would throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_class_main, container, false);

			tabs = (ViewPagerTab2) rootView.findViewById(R.id.game_class_tab);
			pager = (LazyViewPager) rootView.findViewById(R.id.viewpager);
			// The link runs both ways: the pager gets the tabs as its listener, and the tabs get
			// the pager.
			pager.setListener(tabs);
			tabs.setViewPager(pager);

			// Pages are created only if absent, so a rebuilt root view reuses the existing grid
			// views.
			if(gameTypeView == null){
				gameTypeView = new CategoryGridView(getActivity(), 1);
			}
			pager.addView(gameTypeView);
			if(statusView == null){
				statusView = new CategoryGridView(getActivity(), 2);
			}
			pager.addView(statusView);

			// Titles follow page order: the first names the page built with 1, the second the page
			// built with 2.
			tabs.setTitles(new String[]{getString(R.string.game_type),getString(R.string.game_status)});
		}else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
}
