/*
 * Shows a horizontally scrollable strip of equal-width tab titles for a support-library ViewPager
 * and keeps it in step with the pager. setViewPager registers the strip as the pager's page
 * listener, and setTabTitles builds one styled tab view per title and gives them to a
 * LinearListView through an adapter. Tapping a tab, or calling selectTab, sets the pager's page.
 * The pager's page-selected callback hides the soft keyboard and highlights the tab, scrolling the
 * strip to centre it. setViewPager must be called before setTabTitles, because highlighting reads
 * the pager's current item.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AttrIds;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerTab is tab indicator for ViewPager<br>
 * It shows all tabs' name<br>
 * It does not need any listeners, because it 
 * listens to page changes itself<br>
 * You can use this class or {@link ViewPagerTab2}, both is ok
 */
public class ViewPagerTab extends HorizontalScrollView implements
		OnPageChangeListener, AdapterView.OnItemClickListener {

	List items = new ArrayList();
	private TabClickListener listener;
	private android.support.v4.view.ViewPager viewPager;
	private LinearListView linearList;
	private ArrayList tabViews;
	private ViewPagerTabAdapter adapter;
	private Context context;
	/**
	 * The styled attributes are kept for the life of the view and read again each time a tab is
	 * built or highlighted.
	 */
	private TypedArray attrs;

	public ViewPagerTab(Context context) {
		this(context, null);
	}

	public ViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Indexes used: 0 normal text colour, 2 normal background, 3 selected background, 4
		// selected text colour, 5 to 8 left, right, top and bottom padding.
		this.attrs = this.context.obtainStyledAttributes(attrs,
				AttrIds.tagAttrs);
		// The list view is the scroll view's only child; tab taps come back through onItemClick.
		linearList = new LinearListView(this.context);
		linearList.setOnItemClickListener(this);
		// Filling the viewport stretches the strip to at least the width of the scroll view, so
		// the weighted tabs spread out when they all fit.
		setFillViewport(true);
		addView(linearList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setHorizontalScrollBarEnabled(false);
	}

	public ViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	/**
	 * tabViews must already be built; index picks the selected colours, and every other tab gets
	 * the normal ones.
	 */
	private void highlightTab(int index) {
		final int count = tabViews.size();
		for (int i = 0; i < count; i++) {
			View tabView = (View) tabViews.get(i);
			TextView textView = (TextView) tabView.findViewById(R.id.textView);
			if (i == index) {
				textView.setTextColor(this.attrs.getColor(4, 0xFF000000));
				tabView.setBackgroundResource(this.attrs.getResourceId(3, 0));
			} else {
				textView.setTextColor(this.attrs.getColor(0, 0xFF000000));
				tabView.setBackgroundResource(this.attrs.getResourceId(2, 0));
			}
		}

		// The scroll uses the pager's current item rather than the index passed in.
		final int currentPage = viewPager.getCurrentItem();
		if (currentPage < tabViews.size()) {
			int screenWidth = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth();
			int tabWidth = linearList.getWidth() / tabViews.size();
			// The current tab is centred on the screen. With a list 1200 wide and 4 tabs, each tab
			// is 300; page 2 on a 720-wide screen scrolls to 600 + 150 - 360 = 390.
			smoothScrollTo(currentPage * tabWidth + tabWidth / 2 - screenWidth / 2, 0);
		}
	}
	
	/**
	 * Refresh tabs.
	 */
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Set the count shown in the first tab's title.
	 * @param num count
	 */
	public final void setTopCount(int num) {
		((TextView) ((View) tabViews.get(0)).findViewById(R.id.textView)).setText(getResources().getString(R.string.game_top_commend_with_num, ""+num));
	}
	
	/**
	 * Set view pager. Essential method.<br>
	 * @param viewPager view pager
	 */
	public final void setViewPager(android.support.v4.view.ViewPager viewPager) {
		this.viewPager = viewPager;
		// After this, the pager's page changes come back here to onPageSelected.
		this.viewPager.setOnPageChangeListener(this);
	}

	public final void addItem(OnItemClickListener item) {
		if (item != null) {
			items.add(item);
			refresh();
		}
	}

	/**
	 * Set tab titles.
	 * @param titles string array, the titles
	 */
	public final void setTabTitles(String[] titles) {
		// Each call replaces every tab view and the adapter.
		final int count = titles.length;
		tabViews = new ArrayList();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.page_tab_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Weight 1 splits the strip's width evenly, which the tab-width calculation in
			// highlightTab relies on.
			params.weight = 1;
			view.setLayoutParams(params);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(titles[i]);
			textView.setTextColor(attrs.getColor(0, 0xFF000000));
			textView.setTextSize(17);
			// The padding arguments run left, top, right, bottom, so attribute index 7 goes
			// second; the defaults are 20, 10, 20 and 0.
			textView.setPadding(attrs.getInt(5, 20), attrs.getInt(7, 10), attrs.getInt(6, 20), attrs.getInt(8, 0));
			tabViews.add(view);
		}
		// Highlighting happens before the adapter exists, so the pager must already be set at this
		// point.
		highlightTab(0);
		adapter = new ViewPagerTabAdapter(this, tabViews);
		linearList.setAdapter(adapter);
	}
	
	/**
	 * Select a tab. It equals that user pressed a tab.
	 * @param position the position of the tab
	 */
	public final void selectTab(int position) {
		// This goes through the tap path with no parent or view, so tab selection has only one
		// route.
		onItemClick(null, null, position, 0);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Changing the item makes the pager call onPageSelected, and that call does the
		// highlighting.
		viewPager.setCurrentItem(position);
		if (listener != null) {
			TabClickListener tabListener = listener;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden on every page switch before the new tab is highlighted.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					viewPager.getApplicationWindowToken(), 0);
		}
		highlightTab(position);
	}
}
