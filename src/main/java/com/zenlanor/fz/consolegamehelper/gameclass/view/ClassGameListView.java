/*
 * Shows one category's games as a paged pull-to-refresh list, fetched over HTTP for a class_info,
 * class_id and order_by. The constructor builds the first page request and load sends it; pulling
 * down reloads page 1 and pulling up requests the page after currentPage. Each result updates
 * currentPage and totalPages from the page info and switches the pull modes. It then sorts that
 * page with ClassGameListSorter and appends it, replacing the list when page 1 arrives. The
 * adapter reads orderBy, gameClassInfo and listView directly.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.GameClassPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassDetailBean;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyLoadView;
import com.zenlanor.fz.consolegamehelper.util.ui.PullToRefreshWithScrollStateListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//游戏分类列表
public class ClassGameListView extends LazyLoadView implements AdapterView.OnItemClickListener, OnLastItemVisibleListener, OnRefreshListener2 {
	
    private static String TAG = "ClassGameListView";
    private ClassGameListAdapter adapter;
    private Context context;
    /**
     * The page last reported by the server; it starts at 1 and is the base for the next pull-up
     * request.
     */
    private int currentPage;
    private GameClassPageParser parser;
    private HttpRequest requestGameClassList;
    private List items;
    int orderBy;
    /**
     * Zero until the first result, so the last-page toast cannot fire before data arrives.
     */
    private int totalPages;
    String gameClassInfo;
    private String classId;
    PullToRefreshWithScrollStateListView listView;
    private ClassGameListSorter sorter;

    /**
     * orderBy is used both as the order_by query value and as the sorter mode. The first page
     * request is built here but only sent by load().
     */
    public ClassGameListView(Context context,String classInfo,String classId,int orderBy) {
        super(context);
        this.items = new ArrayList();
        this.currentPage = 1;
        this.totalPages = 0;
        this.parser = new GameClassPageParser();
        this.context = context;
        this.orderBy = orderBy;
        gameClassInfo = classInfo;
        this.classId = classId;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        this.listView = (PullToRefreshWithScrollStateListView) layoutInflater.inflate(R.layout.global_pulltorefresh_listview,null);
        sorter = new ClassGameListSorter(this,orderBy,(byte)0);
        // Starts with only pull-from-end and shows the refreshing indicator until the first result
        // or error calls onRefreshComplete.
        this.listView.setMode(Mode.PULL_FROM_END);
        this.listView.setRefreshing();
        this.listView.setOnRefreshListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnLastItemVisibleListener(this);
        this.adapter = new ClassGameListAdapter(this,this.context, this.items);
        this.listView.setAdapter(this.adapter);
        createPageRequest(this.currentPage);
    }
	
    private void createPageRequest(int page) {
        // Releases the previous page request before replacing it, so only the newest page request
        // is held.
        if (this.requestGameClassList != null) {
            this.requestGameClassList.release();
            this.requestGameClassList = null;
        }

        //游戏分类
        this.requestGameClassList = RequestFactory.createWithListener(this.context,String.format(StoragePaths.getConsoleGameDir(this.context)+ "/category/gamelist?class_info=%s&class_id=%s&order_by=%s&page=%s",gameClassInfo,classId,orderBy, page), this.parser);
        this.requestGameClassList.setSuccessListener(this);
        this.requestGameClassList.setErrorListener(this);
        addRequest(this.requestGameClassList);
    }

    @Override
    public final void load() {
        super.load();
        // Sends whichever request the constructor or the last createPageRequest() built.
        this.requestGameClassList.execute();
    }

    @Override
    public final void onResult(Object obj, HttpResponse response) {
        PageResult gameClassPage = (PageResult) obj;
        super.onResult(gameClassPage, response);
        this.listView.onRefreshComplete();
        this.currentPage = gameClassPage.getPageInfo().getPage();
        this.totalPages = gameClassPage.getPageInfo().getPageCount();
        // On the last page only pull-from-start remains, and the last-item listener is attached to
        // show the already-last-page toast. Otherwise both pulls are allowed and that listener is
        // removed. For example, page 2 of 3 gives BOTH and page 3 of 3 gives PULL_FROM_START.
        if (this.currentPage == this.totalPages) {
            this.listView.setMode(Mode.PULL_FROM_START);
            this.listView.setOnLastItemVisibleListener(this);
        } else {
            this.listView.setMode(Mode.BOTH);
            this.listView.setOnLastItemVisibleListener(null);
        }
        // Page 1 means a fresh load or a pull-down, so old rows are dropped; later pages append.
        if (this.currentPage == 1) {
            this.items.clear();
        }
        ModelList list = gameClassPage.getList();
        // Sorting covers only this page, so the full list is the pages in arrival order, each
        // sorted on its own.
        Collections.sort(list, this.sorter);
        this.items.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final View createContentView() {
        return this.listView;
    }

    /**
     * Rebinds every visible row, which recomputes each download button's tag from current download
     * and package state; it does nothing while the adapter is null.
     */
    public final void notifyDataChanged() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
        createPageRequest(1);
        this.requestGameClassList.execute();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
        createPageRequest(this.currentPage + 1);
        this.requestGameClassList.execute();
    }

    @Override
    public final void onLastItemVisible() {
    	if (this.currentPage == this.totalPages) {
    		Toast.makeText(this.context, R.string.pull_to_refresh_has_already_last_page, Toast.LENGTH_SHORT).show();
    	}
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        this.listView.onRefreshComplete();
		// With rows already shown, the error is only a toast and the list is kept; with none, it
		// falls to LazyLoadView's error handling.
		if (this.items.size() != 0) {
			Toast.makeText(this.context, R.string.net_error_fatch_data_failed, Toast.LENGTH_SHORT).show();
		} else {
			super.onError(request, response);
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassDetailBean classDetail = (ClassDetailBean) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("game_id", classDetail.getGameId());
		intent.putExtra("game_name", classDetail.getGameName());
		intent.putExtra("game_icon", classDetail.getGameIcon());
		context.startActivity(intent);
	}
}
