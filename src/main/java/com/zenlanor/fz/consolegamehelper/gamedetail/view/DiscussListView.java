/*
 * Shows a paged, pull-to-refresh list of comments for one game and lets the user post new ones.
 * Loading runs in two stages. First, load() fetches the game detail and DiscussLoadCallback stores
 * its comment id in discussTarget. Only then does loadPage() request comment pages, whose results
 * arrive in onResult here. Posting goes from DiscussSendClickListener to postDiscuss, and
 * DiscussPostCallback clears the list and reloads page 1. The helper listeners read and write the
 * package-private fields directly, so changes to those fields must keep them in step.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.DiscussAdapter;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.CommentApi;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.GameDetailApi;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.GameDetailParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.CommentListFactory;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyLoadView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class DiscussListView extends LazyLoadView implements OnLastItemVisibleListener, OnRefreshListener2 {

    /**
     * Backing list of the adapter; it is cleared on page 1 or after a post and extended for later
     * pages.
     */
    ArrayList discussList;
    private HttpRequest loadingTask;
    private GameDetailApi summaryLoader;
    CommentApi discussRequester;
    private CommentListFactory listParser;
    GameDetailParser detailParser;
    /**
     * Page of the last successful result, starting at 1; pull-up requests currentPage + 1.
     */
    int currentPage;
    /**
     * Total pages from the last result; when it equals currentPage, pulling is switched off.
     */
    private int pageCount;
    /**
     * Comment thread id from the game detail. It is null until DiscussLoadCallback sets it, and
     * every page request and post sends it.
     */
    String discussTarget;
    EditText inputView;
    BooleanParser sendParser;
    LinearLayout emptyView;
    private ViewGroup rootView;
    PullToRefreshListView listView;
    private String gameId;
    private LinearLayout sendButton;
    private DiscussAdapter adapter;

    public DiscussListView(Context context, String gameId) {
        super(context);

        discussList = new ArrayList();
        currentPage = 1;
        pageCount = 0;

        this.gameId = gameId;
        listParser = new CommentListFactory();
        discussRequester = new CommentApi(getContext());

        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.fragment_discuss, null);
        emptyView = (LinearLayout)rootView.findViewById(R.id.linearNoDiscuss);

        listView = (PullToRefreshListView)rootView.findViewById(R.id.listview);
        inputView = (EditText)rootView.findViewById(R.id.etDiscussContent);
        // BOTH allows pull-down to reload page 1 and pull-up to fetch the next page; onResult
        // narrows this after the first result.
        listView.setMode(Mode.BOTH);
        listView.setRefreshing();
        listView.setOnRefreshListener(this);
        adapter = new DiscussAdapter(getContext(), discussList);
        listView.setAdapter(adapter);
        sendParser = new BooleanParser();

        sendButton = (LinearLayout)rootView.findViewById(R.id.linearSendDiscuss);
        sendButton.setOnClickListener(new DiscussSendClickListener(this));
        // Starts the detail fetch at once; comment pages load only after its callback has set
        // discussTarget.
        load();
    }

    /**
     * Cancels any pending page request first, so only the latest page request stays active. This
     * view is both its result and error listener.
     */
    final void loadPage(int page) {
        if (loadingTask != null) {
            loadingTask.cancel();
            loadingTask = null;
        }

        loadingTask = discussRequester.getComments(discussTarget, page, listParser, this, this);
        addRequest(loadingTask);
    }

    /**
     * Uses the shared sendParser, which DiscussPostCallback reads to check success.
     */
    final void postDiscuss(String content, String userName) {
        // The post is not stored in loadingTask, so a later page load does not cancel it.
        addRequest(discussRequester.addComment(discussTarget, content, userName, sendParser,
                new DiscussPostCallback(this), new DiscussErrorListener(this)));
    }

    @Override
    protected final void load() {
        super.load();
        String gameId = this.gameId;

        // A new loader and parser are made on every load. detailParser must be assigned before the
        // request is queued, because DiscussLoadCallback reads it.
        summaryLoader = new GameDetailApi(getContext());
        detailParser = new GameDetailParser();
        addRequest(summaryLoader.loadGameDetail(gameId, 1, detailParser, new DiscussLoadCallback(this), new DiscussRetryListener(this)));
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        PageResult result = (PageResult)data;
        // A response the parser did not accept counts as an error: its message is toasted and
        // onError decides between a toast and the base error state.
        if (!listParser.isReady()) {
            ToolUtil.showToast(getContext(), listParser.getText());
            onError(response.getRequest(), response);
            return;
        }

        super.onResult(result, response);
        listView.onRefreshComplete();
        // The server's page numbers replace the local ones, so the next pull-up follows what was
        // actually returned.
        currentPage = result.getPageInfo().getPage();
        pageCount = result.getPageInfo().getPageCount();
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The total comment count is broadcast as show_discuss_num, including when the first page
        // is empty.
        Intent intent = new Intent("show_discuss_num");
        intent.putExtra("discuss_num", result.getPageInfo().getTotal());
        getContext().sendBroadcast(intent);

        // An empty first page shows the empty view and leaves discussList untouched.
        if (currentPage == 1 && result.getList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        } else {
            if (currentPage == 1) {
                discussList.clear();
            }

            // On the last page pulling is disabled entirely; e.g. page 3 of 3 gives DISABLED. Page
            // 2 of 3 gives PULL_FROM_END, so only loading more remains and pull-down refresh is no
            // longer offered.
            if (currentPage == pageCount) {
                listView.setMode(Mode.DISABLED);
                listView.setOnLastItemVisibleListener(this);
            } else {
                listView.setMode(Mode.PULL_FROM_END);
                listView.setOnLastItemVisibleListener(null);
            }

            // Appending after the page-1 clear means page 1 replaces the list and later pages
            // extend it.
            discussList.addAll(result.getList());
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
    public final void onLastItemVisible() {
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        listView.onRefreshComplete();
        // With items already shown, a failure only toasts and keeps the list; with none, the base
        // class shows its error state.
        if (discussList.size() != 0) {
            Toast.makeText(getContext(), R.string.net_error_fatch_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            super.onError(request, response);
            return;
        }
    }
}
