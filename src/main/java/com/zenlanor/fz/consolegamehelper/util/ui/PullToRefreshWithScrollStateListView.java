/*
 * Extends the pull-to-refresh list so it can report through isScrolling() whether the user is in
 * the middle of a scroll. The list's own scroll callbacks record the latest scroll state, and that
 * state is turned into the flag on each onScroll. When scrolling stops, the list's adapter is told
 * to refresh. Both callbacks pass on to the base list afterwards.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class PullToRefreshWithScrollStateListView extends
		PullToRefreshListView implements IScrollStateView {
	
	/**
	 * True only when a non-idle state has been reported and onScroll has run since then; it is
	 * cleared the moment the state turns idle.
	 */
	private boolean scrolling;
	private int scrollState = -1;

	public PullToRefreshWithScrollStateListView(Context context) {
		super(context);
	}

	public PullToRefreshWithScrollStateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWithScrollStateListView(Context context,
			Mode mode) {
		super(context, mode);
	}

	@Override
	public final boolean isScrolling() {
		return scrolling;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// -1 means no scroll state has been reported yet
		scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& scrollState != -1;
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			scrolling = false;
			// Once the list is idle, the adapter is notified so that rows are bound again while
			// isScrolling() returns false.
			ListAdapter adapter = getRefreshableView().getAdapter();
			// ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers,
			// so the wrapper is removed first to reach the BaseAdapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
		super.onScrollStateChanged(view, state);
	}

}
