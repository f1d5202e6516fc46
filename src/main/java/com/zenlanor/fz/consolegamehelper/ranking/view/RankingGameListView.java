/*
 * Shows ranked games for one sort order as a pull-to-refresh list, loaded page by page from the
 * ranking endpoint. Every load, pull-down or pull-up goes through createPageRequest and then
 * executes the request, and the reply arrives in onResult or onError. items is the same list the
 * adapter draws, so onResult fills it in place and notifies the adapter. currentPage and
 * totalPages come from each reply and decide whether pull-up stays enabled.
 */
package com.zenlanor.fz.consolegamehelper.ranking.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.api.model.RankingPageParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.ranking.model.RankingGameItem;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyLoadView;
import com.zenlanor.fz.consolegamehelper.util.ui.PullToRefreshWithScrollStateListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：排行榜游戏列表界面<br/>
 */
public class RankingGameListView extends LazyLoadView implements
		AdapterView.OnItemClickListener, OnLastItemVisibleListener, OnRefreshListener2 {

	/**
	 * RankingListAdapter indexes this by rankType - 1, and an entry of 0 draws no icon, so only
	 * rank types 2 and 3 get one.
	 */
	final static int[] TAB_ICONS = { 0, R.drawable.game_tab_download,
			R.drawable.game_tab_support, 0 };
	/**
	 * Images for the first three rows; rows from the fourth on show their number as text.
	 */
	final static int[] RANK_ICONS = { R.drawable.rank_1, R.drawable.rank_2,
			R.drawable.rank_3 };

	Context context;

	private RankingListAdapter adapter;

	private HttpRequest loader; // 数据加载器

	PullToRefreshWithScrollStateListView listView;

	/**
	 * Shared with the adapter by reference; it is cleared on page 1 and appended to on later
	 * pages.
	 */
	private List items = new ArrayList();
	private int totalPages;
	private int currentPage = 1;
	private int orderBy;
	private RankingPageParser parser = new RankingPageParser();

	public RankingGameListView(Context context, int orderBy) {
		super(context);
		this.context = context;
		this.orderBy = orderBy;
		listView = (PullToRefreshWithScrollStateListView) LayoutInflater.from(
				context).inflate(R.layout.global_pulltorefresh_listview, null);
		listView.setMode(Mode.BOTH);
		listView.setRefreshing();
		listView.setOnRefreshListener(this); // 刷新与加载更多
		listView.setOnItemClickListener(this); // 列表的item点击
		listView.setOnLastItemVisibleListener(this); // 到底提示
		adapter = new RankingListAdapter(this, this.context, this.items);
		listView.setAdapter(adapter);

		// This only builds the page-1 request. load() builds it again and executes it.
		createPageRequest(1);
	}

	// 创建指定页的请求
	private void createPageRequest(int page) {
		// Cancels and drops any request still held before building the next one, so this view
		// holds one request at a time.
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
		// For orderBy 2 and page 3, the path ends in /ranking/gamelist?order_by=2&page=3 under the
		// console game directory.
		loader = RequestFactory.createWithListener(context, String.format(
				StoragePaths.getConsoleGameDir(context)
						+ "/ranking/gamelist?order_by=%s&page=%s", orderBy,
				page), parser);

		loader.setSuccessListener(this);
		loader.setErrorListener(this);
		addRequest(loader);
	}

	@Override
	protected final void load() {
		super.load();
		// Built again: a request built earlier is released when the view leaves the window.
		createPageRequest(1);
		loader.execute();
	}

	/**
	 * 处理数据
	 */
	@Override
	public final void onResult(Object data, HttpResponse response) {
		PageResult result = (PageResult) data;
		super.onResult(result, response);

		listView.onRefreshComplete();
		// Page numbers come from the server reply, not from the page that was requested, and later
		// pull-ups build on currentPage.
		currentPage = result.getPageInfo().getPage();
		totalPages = result.getPageInfo().getPageCount();

		if (currentPage == 1) {// 第一页
			// Page 1 replaces the list, so a pull-down refresh does not duplicate rows.
			items.clear();
			listView.setMode(Mode.BOTH);
		}

		// With totalPages 3, pages 1 and 2 keep Mode.BOTH and page 3 switches to Mode.PULL_FROM_START.
		if (currentPage == totalPages) {
			// 最后一页
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}

		// 追加到列表上
		items.addAll(result.getList());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 错误响应
	 */
	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		listView.onRefreshComplete();
		// If rows are already shown, a failure only shows a toast and keeps them; with no rows,
		// the base view's onError takes over.
		if (items.size() != 0) {
			Toast.makeText(context, R.string.net_error_fatch_data_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			super.onError(request, response);
		}
	}

	// 创建内容视图
	@Override
	protected final View createContentView() {
		return listView;
	}

	// 刷新专用的方法
	public final void refreshList() {
		// Redraws the rows from the current items without making any request, and does nothing
		// before the adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 下拉刷新
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		createPageRequest(1);
		loader.execute();
	}

	// 加载更多
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the page after the last one received; once the last page arrives, onResult
		// switches to PULL_FROM_START, so pull-up is no longer offered.
		createPageRequest(currentPage + 1);
		loader.execute();
	}

	// 已到最后一页时提示
	@Override
	public final void onLastItemVisible() {
		// With a single page, currentPage and totalPages are both 1, so reaching the bottom shows
		// the toast at once.
		if (currentPage == totalPages) {
			Toast.makeText(getContext(),
					R.string.pull_to_refresh_has_already_last_page,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 列表的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RankingGameItem item = (RankingGameItem) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("game_id", item.getGameId());
		intent.putExtra("game_name", item.getGameName());
		intent.putExtra("game_icon", item.getGameIcon());
		context.startActivity(intent);
	}
}
