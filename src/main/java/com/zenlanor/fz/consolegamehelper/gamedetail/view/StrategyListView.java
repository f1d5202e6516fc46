/*
 * Shows a paged, pull-to-refresh list of strategies for one game and lets the user request a
 * strategy. The constructor builds the views and calls load(), which requests the current page.
 * Results and errors come back to this view, which adds each page to strategyList and refreshes
 * the adapter. A tap on the request view runs seekStrategy, and StrategySeekCallback or
 * StrategySeekErrorListener report its outcome without touching the list.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.StrategyAdapter;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.StrategyApi;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.StrategyListFactory;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyLoadView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class StrategyListView extends LazyLoadView implements OnRefreshListener2 {

    private ArrayList strategyList;
    private HttpRequest loadingTask;
    /**
     * Page of the last successful result, starting at 1; pull-up requests currentPage + 1.
     */
    private int currentPage;
    private StrategyListFactory listParser;
    StrategyApi strategyLoader;
    String gameId;
    private ViewGroup rootView;
    private StrategyAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    private LinearLayout begView;
    /**
     * Read by StrategyItemClickListener to decide whether the started strategy screen is kept in
     * the activity history.
     */
    boolean noHistory;
    public StrategyListView(Context context, String gameId, boolean noHistory) {
        super(context);
        strategyList = new ArrayList();
        currentPage = 1;
        this.gameId = gameId;
        this.noHistory = noHistory;
        strategyLoader = new StrategyApi(getContext());
        listParser = new StrategyListFactory();
        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.fragment_gamestrategy, null);
        emptyView = (LinearLayout)rootView.findViewById(R.id.linearNoStrategy);
        begView = (LinearLayout)rootView.findViewById(R.id.linearBegStrategy);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.lvStrategy);
        listView.setMode(Mode.BOTH);
        listView.setRefreshing();
        listView.setOnRefreshListener(this);
        adapter = new StrategyAdapter(getContext(), strategyList);
        listView.setAdapter(adapter);
        // load() runs before the click listeners are set, so the first request is already queued
        // when the constructor returns.
        load();
        listView.setOnItemClickListener(new StrategyItemClickListener(this));
        begView.setOnClickListener(new StrategySeekClickListener(this));
    }

    /**
     * Cancels any earlier page request so only one list request is pending, then queues the new
     * one with this view as result and error listener.
     */
    private void loadPage(int page) {
        if (loadingTask != null) {
            loadingTask.cancel();
            loadingTask = null;
        }
        loadingTask = strategyLoader.getStrategyList(gameId, page, listParser, this, this);
        addRequest(loadingTask);
    }

    final void seekStrategy() {
        // Each request gets its own parser, handed to the callback, so that callback checks the
        // parse state of its own response.
        BooleanParser parser = new BooleanParser();
        addRequest(strategyLoader.begStrategy(gameId, parser,
                new StrategySeekCallback(this, parser), new StrategySeekErrorListener(this)));
    }

    @Override
    protected final void load() {
        super.load();
        loadPage(currentPage);
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        PageResult result = (PageResult)data;
        // If the parser rejected the response, its message is toasted and onError decides whether
        // the list stays or the base error state is shown.
        if (!listParser.isReady()) {
            ToolUtil.showToast(getContext(), listParser.getText());
            onError(response.getRequest(), response);
            return;
        }
        super.onResult(result, response);
        listView.onRefreshComplete();
        // Adopts the page number the server returned, so the next pull-up follows it.
        currentPage = result.getPageInfo().getPage();
        // Only an empty first page switches to the empty view; e.g. page 1 with 0 items hides the
        // list, while page 2 with 0 items appends nothing.
        if (currentPage == 1 && result.getList().size() == 0)  {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // Page 1 replaces the contents, so a pull-down refresh does not duplicate items.
            if (currentPage == 1 ) {
                strategyList.clear();
            }
            strategyList.addAll(result.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final View createContentView() {
        return rootView;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadPage(1);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadPage(currentPage + 1);
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        listView.onRefreshComplete();
        // Existing items stay visible with a short toast; with no items, the base class handles
        // the error.
        if (strategyList.size() != 0) {
            Toast.makeText(getContext(), R.string.net_error_fatch_data_failed, Toast.LENGTH_SHORT).show();
        } else {
            super.onError(request, response);
        }
    }

}
