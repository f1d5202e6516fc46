/*
 * Base fragment for a list page that switches among a loading view, an error view with a retry
 * button, and the list itself. onCreateView builds the page once, attaches the adapter from
 * createAdapter and starts loadData(false); later calls reuse the same root view. onError and
 * onResult choose which of the three views is visible, and handleMessage refreshes whichever
 * adapter the list holds, expanding every group of an expandable list.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;

/**
 * 处理类似 异步列表加载 等通用基础功能
 */
public abstract class APageFragment extends BaseFragment implements View.OnClickListener, ErrorListener, ResultListener {

	/**
	 * Built once and kept for the fragment's life, so the list and its adapter survive the page
	 * being detached and recreated.
	 */
	private View rootView;
	/** 列表 */
	protected AdapterView contentView;
	/** 正在加载视图 */
	protected View loadingView;
	/** 加载失败视图 */
	protected View errorView;
	
	/**
	 * 创建列表显示的View
	 */
	protected abstract View createContentView(LayoutInflater inflater);
	
	/**
	 * 加载数据(可重载)
	 * @param isRefresh - true为点击刷新，false为自动加载数据
	 */
	protected void loadData(boolean isRefresh) {
		// The base version only shows the loading view; DownloadFragment's override calls onResult
		// or onError to move on from it.
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}
	
	/**
	 * 创建填充列表的Adapter
	 */
	protected abstract BaseAdapter createAdapter();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View view) {
		// The retry button inside the error view reloads with isRefresh true.
		if (view.getId() == R.id.global_button_error) {
			loadData(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createContentView(inflater);
			// contentView is set before createAdapter runs, because an adapter such as
			// DownloadExpandAdapter takes the list as an argument.
			contentView = (AdapterView) rootView.findViewById(R.id.contextView);
			loadingView = rootView.findViewById(R.id.global_loading);
			errorView = rootView.findViewById(R.id.global_error);
			Button bt = (Button) errorView.findViewById(R.id.global_button_error);
			bt.setOnClickListener(this);
			BaseAdapter adapter = createAdapter();
			// An adapter that also implements ExpandableListAdapter goes through the expandable
			// setter, which presumes contentView is an ExpandableListView.
			if (adapter instanceof ExpandableListAdapter) {
				((ExpandableListView)contentView).setAdapter((ExpandableListAdapter) adapter);
			} else {
				contentView.setAdapter(adapter);
			}
			// The adapter is attached first, since refreshAdapter returns early while the list has
			// none.
			refreshAdapter();
			loadData(false);
		} else {
		    // A view can have only one parent, so the cached root is taken out of its old
		    // container before it is returned again.
		    if (rootView.getParent() != null) {
		        ((ViewGroup) rootView.getParent()).removeView(rootView);
		    }
		    // A page the pager detached got no messages, so its list is brought up to date.
		    refreshAdapter();
		}
		return rootView;
	}
	
	@Override
	public void onError(HttpRequest request, HttpResponse httpResponse) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}
	
	@Override
	public void handleMessage(Message msg) {
		refreshAdapter();
	}
	
	@Override
	public void onResult(Object object, HttpResponse httpResponse) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
     * 通用刷新
     */
	private void refreshAdapter() {
		// Nothing to refresh before onCreateView has set the list and its adapter.
		if (contentView == null || contentView.getAdapter() == null) {
			return;
		}
		// Expandable lists are reached through getExpandableListAdapter, giving the adapter from
		// createAdapter; after the rebuild every group is expanded so new groups appear open.
		if (contentView instanceof ExpandableListView && ((ExpandableListView)contentView).getExpandableListAdapter() != null) {
			ExpandableListAdapter adapter = ((ExpandableListView)contentView).getExpandableListAdapter();
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
			// 自动展开所有
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				if (!((ExpandableListView)contentView).isGroupExpanded(i)) {
					((ExpandableListView)contentView).expandGroup(i);
				}
			}
		}else if (contentView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) contentView.getAdapter()).notifyDataSetChanged();
		} else if (contentView.getAdapter() instanceof HeaderViewListAdapter) {
			// A list with header or footer views wraps its adapter, so the inner adapter is the
			// one notified.
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) contentView.getAdapter();
			ListAdapter wrappedAdapter = headerAdapter.getWrappedAdapter();
			if (wrappedAdapter instanceof BaseAdapter) {
				((BaseAdapter) wrappedAdapter).notifyDataSetChanged();
			}
		}
	}
}
