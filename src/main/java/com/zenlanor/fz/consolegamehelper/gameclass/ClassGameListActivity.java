/*
 * Shows a category's games on two pages of a lazy view pager with a tab strip. The first page
 * lists the newest games (list type 1) and the second the hot ones (type 2), and the tab titles
 * are given in that same order. The category id, info and name come from the launching intent's
 * extras, and the name goes into the title bar.
 */
package com.zenlanor.fz.consolegamehelper.gameclass;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.gameclass.view.ClassGameListView;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyViewPager;
import com.zenlanor.fz.consolegamehelper.util.ui.ViewPagerTab2;

public class ClassGameListActivity extends BaseActivity {

	private LazyViewPager viewPager;

	private ViewPagerTab2 tabs;

	private View newestView;

	private View hotView;

	@Override
	protected final void handleMessage(Message msg) {
		// Any message sent to this screen refreshes both lists. A list that has not been created
		// yet is skipped.
		if (hotView != null)
			((ClassGameListView) hotView).notifyDataChanged();

		if (newestView != null)
			((ClassGameListView) newestView).notifyDataChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_class_game_main);

		Bundle bundle = getIntent().getExtras();
		String classInfo = bundle.getString("class_info");
		String classId = bundle.getString("class_id");
		String className = bundle.getString("class_name");

		tabs = (ViewPagerTab2) findViewById(R.id.class_game_list_tab);
		viewPager = (LazyViewPager) findViewById(R.id.viewpager);

		tabs.setViewPager(viewPager);
		viewPager.setListener(tabs);

		if (newestView == null) {
			newestView = new ClassGameListView(this, classInfo, classId, 1);
		}
		viewPager.addView(newestView);
		if (hotView == null) {
			hotView = new ClassGameListView(this, classInfo, classId, 2);
		}
		viewPager.addView(hotView);
		tabs.setTitles(new String[] { getString(R.string.newest), getString(R.string.hotest) });

		((TitleView) findViewById(R.id.global_title)).setCenterTitle(className);
	}
}
