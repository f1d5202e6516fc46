/*
 * Shows a paged list of topics with pull-to-refresh: pulling down reloads page 1, and pulling up
 * asks for the page after currentPage. Each new request releases and replaces the previous one.
 * onResult clears the list when page 1 arrives, appends the new items, and allows pulling up only
 * while more pages remain. onError keeps items already shown, and shows an error state only when
 * nothing has loaded.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.api.model.TopicPageParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.topic.TopicDetailActivity;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicBean;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.PullToRefreshWithScrollStateListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题
 */
public class TopicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ErrorListener, ResultListener, OnLastItemVisibleListener, OnRefreshListener2 {

    PullToRefreshWithScrollStateListView listView;

    private TopicListAdapter adapter;
    /**
     * Passed to the adapter at creation, so it is only changed in place, followed by
     * notifyDataSetChanged.
     */
    private List topicList = new ArrayList();
    private int currentPage;
    private int lastPage;

    private View rootView;

    private HttpRequest topicRequest;

    private TopicPageParser topicListParser = new TopicPageParser();

    /**
     * Releases any request still held before building a new one, so only the latest page request
     * is kept.
     */
    private void loadTopicPage(int page) {
        if (topicRequest != null) {
            topicRequest.release();
            topicRequest = null;
        }
        // For page 3 the URL ends in /topic/topiclist?page=3 after the environment base.
        String url =
                String.format(StoragePaths.getConsoleGameDir(getActivity())
                        + "/topic/topiclist?page=%s", page);
        topicRequest = RequestFactory.createWithListener(getActivity(), url,
                topicListParser);
        topicRequest.setSuccessListener(this);
        topicRequest.setErrorListener(this);
        topicRequest.execute();
    }

    @Override
    public final void loadData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(Object data, HttpResponse response) {
        PageResult result = (PageResult) data;
        showState(rootView, 2, topicRequest);
        listView.onRefreshComplete();
        currentPage = result.getPageInfo().getPage();
        lastPage = result.getPageInfo().getPageCount();
        // Page 1 means a fresh load, so old items are dropped before the new ones are appended.
        if (currentPage == 1) {
            topicList.clear();
            listView.setMode(Mode.BOTH);
        }
        // Pulling up is only allowed while pages remain: page 2 of 5 keeps both directions, while
        // page 5 of 5 allows only pulling down.
        if (currentPage == lastPage) {
            listView.setMode(Mode.PULL_FROM_START);
        } else {
            listView.setMode(Mode.BOTH);
        }

        topicList.addAll(result.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadTopicPage(1);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the page after the last one received; for example, after page 2 it requests
        // page 3.
        loadTopicPage(currentPage + 1);
    }

    @Override
    public final void onLastItemVisible() {
        // Reaching the end on the last page only shows a toast; loading more is left to the
        // pull-up gesture.
        if (currentPage == lastPage) {
            Toast.makeText(getActivity(),
                    R.string.pull_to_refresh_has_already_last_page,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first load started only once. Later calls reuse rootView,
        // and with it the loaded list, after detaching it from its old parent.
        if (rootView == null) {

            rootView =
                    inflater.inflate(R.layout.fragment_topic_list,
                            container, false);
            listView =
                    (PullToRefreshWithScrollStateListView) rootView
                            .findViewById(R.id.global_container);
            // Starts by allowing only pull-up; onResult sets the final mode once the page count is
            // known.
            listView.setMode(Mode.PULL_FROM_END);
            listView.setRefreshing();
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            listView.setOnLastItemVisibleListener(this);

            adapter = new TopicListAdapter(this, getActivity(), topicList);
            listView.setAdapter(adapter);

            showState(rootView, 0, topicRequest);
            loadTopicPage(1);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onError(HttpRequest request, HttpResponse error) {
        // With items already shown, a failure only shows a toast and leaves the list alone; with
        // none, the error state is shown for the failed request.
        if (topicList.size() != 0) {
            Toast.makeText(getActivity(),
                    R.string.net_error_fatch_data_failed, Toast.LENGTH_SHORT)
                    .show();
        } else {
            showState(rootView, 1, request);
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // The topic comes from the adapter at the clicked position, and its id and title go to the
        // detail screen as extras.
        TopicBean bean =
                (TopicBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic_id", bean.getTopicId());
        intent.putExtra("topic_name", bean.getTitle());
        startActivity(intent);
    }
}
