/*
 * Home screen with a pull-to-refresh news list, a slideshow header and a sign-in button.
 * loadNewsPage and loadSlideShow each release the earlier request of their kind and build a new
 * one with id 1 or 2. Each new request is registered with the helper and executed. onResult and
 * onError then switch on the response id. Page 1 replaces the news items, later pages are
 * appended, and the page counters decide whether pull-up paging stays on. The sign-in button shows
 * only while the list is visible and the last registration time is not today, checked on each
 * layout pass and on resume.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.IndexListParser;
import com.zenlanor.fz.consolegamehelper.api.model.IndexPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.model.PageResult;
import com.zenlanor.fz.consolegamehelper.gamedetail.StrategyActivity;
import com.zenlanor.fz.consolegamehelper.index.bean.IndexNewsBean;
import com.zenlanor.fz.consolegamehelper.index.view.IndexSlidingView;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.DensityUtil;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.PullToRefreshWithScrollStateListView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.CommonLightbar;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageData;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.SlidingItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment
    extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,ResultListener, OnLastItemVisibleListener, OnRefreshListener2{

	/**
	 * The slideshow is added as a header, so list position 0 is the header and item clicks skip
	 * it.
	 */
	PullToRefreshWithScrollStateListView listView;

	private View rootView;

	/**
	 * Holds only the newest news page fetch; each load releases the previous one before replacing
	 * it.
	 */
	private HttpRequest newsRequest;
	private HttpRequest slideRequest;

	private IndexRecommendAdapter adapter;

	/**
	 * One parser is reused for every news page; its result is read as a PageResult carrying page
	 * info and items.
	 */
	private IndexPageParser newsParser = new IndexPageParser();
	private IndexListParser slideParser = new IndexListParser();

	/**
	 * Backs the adapter: cleared when page 1 arrives, appended for every later page.
	 */
	private List newsItems= new ArrayList<IndexNewsBean>();
	private List slideItems= new ArrayList();

	/**
	 * Both come from the last news reply and stay 0 until one arrives, so onPullUpToRefresh loads
	 * nothing before then (0 < 0 is false).
	 */
	private int currentPage;
	private int totalPages;


	@Override
	public final void loadData() {}

	/**
	 * Any message only redraws the list; the null check covers messages that arrive before the
	 * view is built.
	 */
	@Override
	public final void handleMessage(final Message msg) {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The list, header and requests are built once; a cached root is detached from its old
		// parent and returned as is.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_index, null);

			// settings must be set here, because onGlobalLayout and onResume read the last
			// registration time from it.
			settings = ConfigStore.getInstance(getActivity());

			listView = (PullToRefreshWithScrollStateListView) rootView.findViewById(R.id.global_container);
			// Starts with pull in both directions; onResult narrows it to pull-down once the last
			// page is reached.
			listView.setMode(Mode.BOTH);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnLastItemVisibleListener(this);


			//轮播
			View head_slide_view = inflater.inflate(R.layout.index_head_slideplay, null);
			slidingView = (IndexSlidingView) head_slide_view.findViewById(R.id.index_slide_play);
			slidingView.setItemClickListener(slideListener);
			CommonLightbar lightbar = (CommonLightbar) head_slide_view.findViewById(R.id.index_slide_light_bar);
			lightbar.setNormalDrawable(getResources().getDrawable(R.drawable.index_slide_unselected));
			lightbar.setSelectedDrawable(getResources().getDrawable(R.drawable.index_slide_selected));
			lightbar.setBackgroundColor(0x99000000);
			slidingView.setLightbar(lightbar);

			// The header is added before setAdapter, the order older ListView versions require.
			listView.getRefreshableView().addHeaderView(head_slide_view);

			//动态
			adapter = new IndexRecommendAdapter(this,getActivity(),newsItems);
			listView.setAdapter(adapter);

			//注册
			registrationButton = (ImageView) rootView.findViewById(R.id.index_registration);
			registrationButton.setOnClickListener(new LoginOrSigninClickListener(this));

			// loadAll starts the first load; the global layout listener is registered afterwards
			// and recomputes the sign-in button on every layout pass.
			loadAll();
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Fetches one news page, e.g. page 3 gives "<base dir>/index/newslist?page=3"; the reply
	 * reaches onResult or onError under id 1.
	 */
	private void loadNewsPage(int page) {
		// Releasing first means a pull-down issued during a pending pull-up replaces that request
		// instead of keeping two page fetches.
		if (newsRequest != null) {
			newsRequest.release();
			newsRequest = null;
		}

		newsRequest = RequestFactory.createWithListener(getActivity(),
				String.format(StoragePaths.getConsoleGameDir(getActivity())
						+ "/index/newslist?page=%s", page), newsParser);
		newsRequest.setRequestId(1);
		newsRequest.setSuccessListener(this);
		newsRequest.setErrorListener(this);

		// The request is registered with the helper before it starts, so the helper can release it
		// even if it is still running.
		getHelper().addRequest(newsRequest);
		newsRequest.execute();
	}

	/**
	 * Fetches the slideshow list, with no paging, under id 2; like the news load, it releases any
	 * previous slideshow request first.
	 */
	private void loadSlideShow() {
		if(slideRequest != null){
			slideRequest.release();
			slideRequest = null;
		}

		slideRequest = RequestFactory.createWithListener(getActivity(),
				StoragePaths.getConsoleGameDir(getActivity())
				+ "/index/slideplay", slideParser);
		slideRequest.setRequestId(2);
		slideRequest.setSuccessListener(this);
		slideRequest.setErrorListener(this);

		getHelper().addRequest(slideRequest);
		slideRequest.execute();
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		// Only news failures are handled; a slideshow failure (id 2) falls to default and leaves
		// the current slideshow as it is.
		switch (response.getRequestId()) {
		case 1:
			listView.onRefreshComplete();

			// An empty list gets the fragment-level state view 3 with the failed request; a list
			// that already has items keeps them and only shows a toast.
			if(newsItems.size() == 0){
				this.showStateForFragment(rootView, 3, request, this);
			}else{
				Toast.makeText(getActivity(), R.string.net_error_fatch_data_failed, Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	@Override
    public final void onResult(final Object model, HttpResponse response) {
		switch (response.getRequestId()) {
		case 1:
			listView.onRefreshComplete();

			PageResult pageResult = (PageResult) model;
			// Worked case: page 2 of 5 appends its items and keeps mode BOTH; page 5 of 5 switches
			// to PULL_FROM_START so pulling up stops.
			currentPage = pageResult.getPageInfo().getPage();
			totalPages = pageResult.getPageInfo().getPageCount();

			// Page 1 means a fresh load, so old items go before the new ones are added; the mode
			// set here is then overridden below.
			if(currentPage == 1){
				newsItems.clear();
				listView.setMode(Mode.BOTH);
			}

			if(currentPage == totalPages){
				listView.setMode(Mode.PULL_FROM_START);
			}else{
				listView.setMode(Mode.BOTH);
			}

			// New items are appended after the clear, so a page 1 reply leaves exactly its own
			// items.
			newsItems.addAll(pageResult.getList());
			adapter.notifyDataSetChanged();

			// State 2 is applied with the news request after each successful page.
			this.showState(rootView, 2, newsRequest);

			break;

		case 2:
			// The slideshow is replaced wholesale each reply: old items cleared, new ones copied
			// in, and a new PageData built over them.
			ModelList list = (ModelList) model;
			slideItems.clear();
			slideItems.addAll(list);

			// PageData takes the full screen width, a 120 dp height converted to pixels, and the
			// value 1 along with the items.
			slidingAdapter = new PageData(
					DensityUtil.getScreenWidth(getActivity()),
					DensityUtil.dipToPx(getActivity(), 120.0F), 1,
					slideItems);

			// Old slide views are removed before the new adapter is attached, so slides from the
			// previous reply do not remain.
			slidingView.removeAllViews();
			slidingView.setAdapter(slidingAdapter);

			break;

		default:
			break;
		}
    }

	/**
	 * Starts both requests and then shows state 0 against the news request while they run.
	 */
	public final void loadAll() {
		loadNewsPage(1);
		loadSlideShow();

	    this.showState(rootView, 0, newsRequest);
    }

	/**
	 * Shows the pull-down indicator itself, then reloads the first news page and the slideshow.
	 */
	public final void refresh() {
		listView.setRefreshing(Mode.PULL_FROM_START);
		loadNewsPage(1);
		loadSlideShow();
	}

	// 下拉刷新
	@Override
    public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
	    // Pull-down reloads only news page 1; the slideshow is refreshed only by loadAll and
	    // refresh.
	    loadNewsPage(1);
    }

	// 上拉加载下一页
	@Override
    public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// E.g. at page 2 of 5 this loads page 3; at 5 of 5 nothing loads, and the mode is already
		// PULL_FROM_START.
		if(currentPage < totalPages){
			loadNewsPage(currentPage + 1);
		}
    }

	// 已到最后一页
	@Override
    public final void onLastItemVisible() {
		// Fires whenever the last row shows while the last page is loaded, so the toast can repeat
		// on each scroll to the bottom.
		if(currentPage == totalPages){
			Toast.makeText(getActivity(), R.string.pull_to_refresh_has_already_last_page, Toast.LENGTH_SHORT).show();
		}
    }

	/*
	 * **********************首页总结*******************************************
	 */

	private ImageView registrationButton;

	/**
	 * Set in onCreateView and used by onGlobalLayout and onResume to read the last registration
	 * time.
	 */
	private ConfigStore settings;

	@Override
	public void onGlobalLayout() {
		// Recomputed on every layout pass, so the button hides when the list is hidden or once
		// registration happens today.
		boolean isShowRegistrationButton = listView.getVisibility() == View.VISIBLE
				&& !DateUtils.isToday(settings
						.getLastRegistrationTime(getActivity()));

		registrationButton.setVisibility(isShowRegistrationButton ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the slideshow header; other positions are IndexNewsBean rows passed to
		// StrategyActivity with their strategy id, game id and title.
		if(position != 0){
			IndexNewsBean bean = (IndexNewsBean) parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), StrategyActivity.class);
			intent.putExtra("strategy_id",bean.getStrategyId());
			intent.putExtra("game_id",bean.getGameId());
			intent.putExtra("strategy_name",bean.getStrategyTitle());
			getActivity().startActivity(intent);
		}
	}

	@Override
        public void onResume() {
	    // Same check as onGlobalLayout; it relies on onCreateView having set settings and the
	    // button, which the fragment lifecycle does before onResume.
	    boolean isShowRegistrationButton = listView.getVisibility() == View.VISIBLE
				&& !DateUtils.isToday(settings
						.getLastRegistrationTime(getActivity()));
		registrationButton.setVisibility(isShowRegistrationButton ? View.VISIBLE
				: View.GONE);
	    super.onResume();
        }

	/*
	 * ***************************轮播********************
	 */

	private IndexSlidingView slidingView;

	/**
	 * Rebuilt from slideItems on each slideshow reply.
	 */
	private PageInfo slidingAdapter;

	/**
	 * Built at field initialisation with this fragment, then handed to the sliding view in
	 * onCreateView.
	 */
	private SlidingItemClickListener slideListener = new IndexItemClickListener(this);

}
