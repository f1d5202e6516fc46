/*
 * Search screen with six panels: hot words, results, failure, suggestions, no network and
 * searching; showOnlyView shows one and hides the rest. Hot-word, suggestion and search requests
 * all report to onResult and onError, which tell them apart by request id. Each new request first
 * calls cancelRequests, so at most one of the three is held at a time. Typing drives
 * afterTextChanged, which stores keyword and fetches suggestions unless skipAutoComplete marks the
 * edit as coming from code. Search results page through page and totalPages into results, the list
 * the result adapter draws.
 */
package com.zenlanor.fz.consolegamehelper.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.GamePageParser;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.api.model.StringArrayParser;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.HotwordCloudView;
import com.zenlanor.fz.consolegamehelper.util.ui.PullToRefreshWithScrollStateListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description ：搜索界面<br/>
 */
public class SearchActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, ErrorListener,
		ResultListener, OnRefreshListener {
	/**
	 * showOnlyView toggles exactly these ids, so a new panel needs an entry here or it is never
	 * hidden.
	 */
	private static final int viewIds[] = { R.id.search_hot_key,
			R.id.search_result_list, R.id.search_fails,
			R.id.search_auto_complete_list, R.id.search_network_invalid,
			R.id.searching };
	private HotwordCloudView hotwordCloud;
	/**
	 * Package-private so that HotwordClickListener can set the input, read keyword and page, and
	 * set skipAutoComplete.
	 */
	AutoCompleteTextView searchInput;
	PullToRefreshWithScrollStateListView resultList;
	private ListView autoCompleteList;
	private ArrayAdapter autoCompleteAdapter;

	private HttpRequest hotwordLoader;
	private HttpRequest autoCompleteLoader;
	private HttpRequest searchLoader;

	String keyword;
	private SearchResultAdapter resultAdapter;

	/**
	 * Backs autoCompleteAdapter; onResult clears and refills it in place, so the adapter keeps the
	 * same list.
	 */
	private ArrayList suggestions = new ArrayList();
	private StringArrayParser wordListParser = new StringArrayParser();
	private GamePageParser searchParser = new GamePageParser();
	/**
	 * Set just before a setText from code; afterTextChanged resets it and shows results instead of
	 * asking for suggestions.
	 */
	boolean skipAutoComplete = false;
	/**
	 * Shared with resultAdapter; page 1 replaces its contents and later pages append.
	 */
	private List results = new ArrayList();
	int page = 1;
	private int totalPages = 1;

	/**
	 * 加载热词
	 */
	private void loadHotwords() {
		// This also cancels a pending search or suggestion request, and the hot-word request
		// always asks for page 1.
		cancelRequests();
		hotwordLoader = RequestFactory.createWithListener(this, String.format(
				StoragePaths.getConsoleGameDir(this) + "/search/hotwords?page=%s",
				1), wordListParser);
		hotwordLoader.setRequestId(R.id.search_hot_key);
		hotwordLoader.setSuccessListener(this);
		hotwordLoader.setErrorListener(this);
		hotwordLoader.execute();
	}

	/**
	 * 显示唯一的页面
	 */
	private void showOnlyView(int id) {
		for (int i = 0; i < viewIds.length; i++) {
			if (viewIds[i] == id) {
				this.findViewById(viewIds[i]).setVisibility(View.VISIBLE);
			} else {
				this.findViewById(viewIds[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 搜索
	 */
	void search(String key, int page) {
		cancelRequests();
		// Only a first page switches to the searching panel; later pages keep the result list
		// visible while they load.
		if (page == 1) {
			showOnlyView(R.id.searching);
		}
		// The key is encoded with Uri.encode, so a b is sent as key=a%20b.
		searchLoader = RequestFactory.createWithListener(this, String.format(
				StoragePaths.getConsoleGameDir(this) + "/search/search?key=%s&page=%s",
				Uri.encode(key), page), searchParser);
		searchLoader.setRequestId(R.id.search_result_list);
		searchLoader.setSuccessListener(this);
		searchLoader.setErrorListener(this);
		searchLoader.execute();
	}

	/**
	 * 取消所有请求
	 */
	private void cancelRequests() {
		if (hotwordLoader != null) {
			hotwordLoader.cancel();
			hotwordLoader = null;
		}
		if (autoCompleteLoader != null) {
			autoCompleteLoader.cancel();
			autoCompleteLoader = null;
		}
		if (searchLoader != null) {
			searchLoader.cancel();
			searchLoader = null;
		}
	}

	// 下载状态变化时刷新结果列表
	@Override
	protected final void handleMessage(Message msg) {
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
			// These codes only redraw the result rows from results; no request is made, and other
			// codes are ignored.
			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Once results exist, pull-up is the only enabled direction, so a refresh always asks for
		// the next page of the current keyword.
		search(keyword, page + 1);
	}

	@Override
	public final void onResult(Object result, HttpResponse response) {
		// Each request's id was set from a panel id when it was built, and the reply branches on
		// that id.
		switch (response.getRequestId()) {
		case R.id.search_hot_key: // 加载热词
			hotwordCloud.setWords((String[]) result);
			break;
		case R.id.search_auto_complete_list: // 自动完成
			suggestions.clear();
			suggestions.addAll(Arrays.asList((String[]) result));
			autoCompleteAdapter.notifyDataSetChanged();
			break;
		case R.id.search_result_list: // 加载搜索结果
			// The refresh indicator is stopped before any branch, including the empty case.
			resultList.onRefreshComplete();
			PageResult pageResult = (PageResult) result;
			// An empty first page shows the failure panel and returns before page, totalPages or
			// results change; an empty later page falls through and appends nothing.
			if (pageResult.getList().size() == 0 && pageResult.getPageInfo().getPage() == 1) {
				showOnlyView(R.id.search_fails);
				return;
			}
			showOnlyView(R.id.search_result_list);
			// page comes from the reply, so the next pull-up asks for the page after the one
			// actually returned.
			this.page = pageResult.getPageInfo().getPage();
			this.totalPages = pageResult.getPageInfo().getPageCount();
			// With totalPages 1, the list goes to Mode.DISABLED right after the first page.
			if (this.page == this.totalPages) {
				resultList.setMode(Mode.DISABLED);
			} else {
				resultList.setMode(Mode.PULL_FROM_END);
			}
			if (this.page == 1) {
				this.results.clear();
			}
			this.results.addAll(pageResult.getList());
			resultAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// 文本框内容改变
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// keyword follows every change, including setText from code, so callers can read it right
		// after calling setText.
		keyword = s.toString();
		if (s.length() != 0) {
			findViewById(R.id.search_clear_edit).setVisibility(View.VISIBLE);
			if (!skipAutoComplete) {
				// Typing cancels any pending search or hot-word request before asking for
				// suggestions.
				cancelRequests();
				autoCompleteLoader = RequestFactory.createWithListener2(
						this, String.format(
								StoragePaths.getConsoleGameDir(this) + "/search/autocomplete?q=%s", Uri.encode(keyword)),
						wordListParser);
				autoCompleteLoader.setRequestId(R.id.search_auto_complete_list);
				autoCompleteLoader.setSuccessListener(this);
				autoCompleteLoader.setErrorListener(this);
				autoCompleteLoader.execute();
				// The suggestion panel is shown at once, before the reply fills it.
				this.showOnlyView(R.id.search_auto_complete_list);
			} else {
				// The flag is reset here so the next typed change fetches suggestions again; the
				// caller's own search call then switches to the searching panel.
				skipAutoComplete = false;
				this.showOnlyView(R.id.search_result_list);
			}
		} else {
			findViewById(R.id.search_clear_edit).setVisibility(View.INVISIBLE);
			// Net type 4 picks the no-network panel, the same test onCreate makes; otherwise the
			// hot words already loaded are shown without a new request.
			if (NetworkUtil.getNetType(this) != 4) {
				this.showOnlyView(R.id.search_hot_key);
			} else {
				this.showOnlyView(R.id.search_network_invalid);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear_edit:
			cancelRequests();
			// Clearing the text runs afterTextChanged with an empty value, which picks the
			// hot-word or no-network panel.
			searchInput.setText("");
			break;
		case R.id.search_have_a_change: // 换一批热词
			loadHotwords();
			break;
		case R.id.search_btn: // 搜索
			// keyword is null until the first text change.
			if (keyword == null || keyword.equals("")) {
				Toast.makeText(this, R.string.search_no_key, Toast.LENGTH_SHORT)
						.show();
			} else {
				page = 1;
				search(keyword, page);
			}
			break;
		case R.id.ivBack: // 返回
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		// 热词 界面 初始化
		hotwordCloud = (HotwordCloudView) findViewById(R.id.search_hotword_cloudview);
		hotwordCloud.setOnWordClickListener(new HotwordClickListener(this));
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_edittext_input);
		searchInput.addTextChangedListener(this);
		// 结果列表初始化
		resultList = (PullToRefreshWithScrollStateListView) findViewById(R.id.search_result_list);
		// Stays disabled until a result page sets PULL_FROM_END, or keeps it disabled when that
		// page is the last.
		resultList.setMode(Mode.DISABLED);
		resultList.setOnRefreshListener(this);
		resultList.getRefreshableView().setSelector(android.R.color.transparent);

		// 自动完成列表初始化

		autoCompleteList = (ListView) findViewById(R.id.search_auto_complete_list);
		autoCompleteAdapter = new ArrayAdapter(this,
				R.layout.search_auto_complete_textview, suggestions);
		autoCompleteList.setAdapter(autoCompleteAdapter);

		// 设置一些响应事件
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_clear_edit).setOnClickListener(this);
		findViewById(R.id.search_clear_edit).setVisibility(View.INVISIBLE);
		findViewById(R.id.search_have_a_change).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		// Both lists share onItemClick, which tells them apart by the parent's id.
		autoCompleteList.setOnItemClickListener(this);

		resultAdapter = new SearchResultAdapter(this, this, results);
		resultList.setAdapter(resultAdapter);

		((ImageView) findViewById(R.id.ivBack))
				.setOnClickListener(new BackClickListener(this));

		// 初始时加载热词
		if (NetworkUtil.getNetType(this) == 4) {
			showOnlyView(R.id.search_network_invalid);
		} else {
			this.showOnlyView(R.id.search_hot_key);
			loadHotwords();
		}
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		// A failed search shows the failure panel. Errors with other codes leave the current panel
		// showing.
		switch (response.getRequestId()) {
		case R.id.search_result_list:
			this.showOnlyView(R.id.search_fails);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int viewId = parent.getId();
		if (viewId == R.id.search_auto_complete_list) {
			// Set before setText so that afterTextChanged skips suggestions; keyword then holds
			// the chosen word for the search call.
			this.skipAutoComplete = true;
			String nextKey = String.valueOf(parent.getItemAtPosition(position));
			searchInput.setText(nextKey);
			page = 1;
			search(keyword, page);
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(),
						0);
			}
		} else if (viewId == resultList.getRefreshableView().getId()) {
			// Result taps are matched against the inner ListView's id from getRefreshableView, not
			// against resultList's own id; the chosen game's id, name and icon go to
			// GameDetailActivity.
			GameModel gameinfo = (GameModel) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, GameDetailActivity.class);
			intent.putExtra("game_id", gameinfo.getGameId());
			intent.putExtra("game_name", gameinfo.getGameName());
			intent.putExtra("game_icon", gameinfo.getGameIcon());
			this.startActivity(intent);
		}
	}
}
