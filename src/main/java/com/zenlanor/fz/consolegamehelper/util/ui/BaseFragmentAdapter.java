/*
 * Pager adapter over a fixed list of BaseFragment pages that defers each page's data loading until
 * the page first becomes the primary item. One flag per page in initialized records that loadData
 * has already run, so swiping back to a page does not load it again.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

	int	count;
	public boolean[] initialized;
	String	logTag	= "SpreeRunFragmentAdapter";
	List fragments;

	public BaseFragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		// The count is taken once, so elements added to the list later are never paged.
		count = fragments.size();
		initialized = new boolean[count];
		for (int i = 0; i < count; i++) initialized[i] = false;
		this.fragments = fragments;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		// Every list element must be a BaseFragment, or this cast throws.
		return ((BaseFragment) fragments.get(position));
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int index, Object object) {
		super.setPrimaryItem(container, index, object);
		// load each page's data only the first time it becomes the primary item
		if (!initialized[index]) {
			BaseFragment frag = ((BaseFragment) fragments.get(index));
			frag.loadData();
			initialized[index] = true;
		}
	}
}
