/*
 * Shows one topic: a header image and intro above a list of the topic's games. onCreate reads the
 * topic id and name from the intent and, unless the network type is 4, calls loadTopicDetail,
 * which sends a request parsed by TopicParser. onResult or onError then switch between the
 * loading, error and content views through showState. The error view's retry button reloads, a
 * list click opens the game detail screen, and the listed messages refresh the adapter so the
 * download buttons redraw.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.TopicParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicDetailBean;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicGameBean;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

public class TopicDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, ErrorListener, ResultListener {

    /**
     * Set from the intent's topic_id extra; if the extra is missing it stays null, and
     * String.format writes it into the URL as the text null.
     */
    private String topicId;

    private ListView listView;

    private GameListAdapter adapter;

    private View loadingView;
    private View errorView;

    private WebImageView headerImage;

    private TextView introView;

    private TextView titleView;

    /**
     * One parser instance is reused by every request this screen builds.
     */
    private TopicParser topicParser = new TopicParser();

    private HttpRequest request;

    /**
     * Any earlier request is released and dropped before a new one is built, so repeated retries
     * leave only the newest request in this field.
     */
    final void loadTopicDetail() {
        if (request != null) {
            request.release();
            request = null;
        }
        // For topic id "42" the URL is the console game directory followed by
        // "/topic/topicdetail?id=42".
        request = RequestFactory.createWithListener(this, String.format(
                StoragePaths.getConsoleGameDir(this) + "/topic/topicdetail?id=%s",
                topicId), topicParser);
        request.setSuccessListener(this);
        request.setErrorListener(this);
        getHelper().addRequest(request);
        request.execute();
        showState(STATE_LOADING);
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_CONTENT = 2;

    /**
     * Makes one of the loading view, error view and list visible; in the error state the list is
     * hidden only when the retry button is found, and each call attaches a fresh
     * RetryClickListener. Any other value changes nothing.
     */
    private void showState(int what) {
        switch (what) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                final View v = errorView.findViewById(R.id.global_button_error);
                if (v != null) {
                    ((Button) v).setOnClickListener(new RetryClickListener(this));
                    listView.setVisibility(View.GONE);
                }
                break;
            case STATE_CONTENT:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // These messages change what the list shows, so it is redrawn
        switch (msg.what) {
            case 0:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1101:
            case 1102:
            case 1103:
                // The adapter stays null until the first successful result, so messages that
                // arrive earlier are ignored.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_detail_activity);
        // The header is inflated without a parent and added before any adapter is set, because
        // ListView on older platform versions requires header views to be added before setAdapter.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.topic_detail_list_header, null);
        listView = (ListView) findViewById(R.id.global_container);
        listView.setOnItemClickListener(this);

        headerImage = (WebImageView) headerView
                .findViewById(R.id.topic_detail_image);
        introView = (TextView) headerView.findViewById(R.id.topic_detail_intro);
        titleView = (TextView) findViewById(R.id.topic_detail_title);
        loadingView = findViewById(R.id.global_loading);
        errorView = findViewById(R.id.global_error);
        listView.addHeaderView(headerView);
        ImageView backImageView = (ImageView) findViewById(R.id.ivBack);
        backImageView.setOnClickListener(new FinishClickListener(this));
        topicId = getIntent().getStringExtra("topic_id");
        String topicName = getIntent().getStringExtra("topic_name");
        titleView.setText(topicName);
        // When NetworkUtil reports type 4, no request is sent and the error view shows at once, so
        // its retry button is the only way to load.
        if (NetworkUtil.getNetType(this) == 4) {
            showState(STATE_ERROR);
        } else {
            loadTopicDetail();
        }
    }

    @Override
    public final void onResult(Object result, HttpResponse response) {
        // The result is the object built by topicParser.
        TopicDetailBean topicDetail = (TopicDetailBean) result;
        showState(STATE_CONTENT);
        headerImage.displayImage(topicDetail.getImage(), false);
        // The intro is treated as HTML and rendered as styled text.
        introView.setText(Html.fromHtml(topicDetail.getIntro()));
        // Each result builds a new adapter over the bean's game list; handleMessage refreshes
        // whichever adapter is current.
        adapter = new GameListAdapter(this, this, topicDetail.getGameList());
        listView.setAdapter(adapter);

    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        showState(STATE_ERROR);

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Position 0 is the list header
        if (position == 0)
            return;
        // getItemAtPosition goes through the header-wrapped adapter, so position 1 maps to the
        // first game in the list.
        TopicGameBean gameBean = (TopicGameBean) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(this, GameDetailActivity.class);
        intent.putExtra("game_id", gameBean.getGameId());
        intent.putExtra("game_name",
                gameBean.getGameName());
        intent.putExtra("game_icon", gameBean.getGameIcon());
        startActivity(intent);
    }
}
