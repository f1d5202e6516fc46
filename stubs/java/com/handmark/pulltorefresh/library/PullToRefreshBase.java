/*
 * Stand-in for the pull-to-refresh library: a vertical LinearLayout around a ListView. A drag
 * down while the list shows its first row, or up while it shows its last row, that goes past
 * PULL_DISTANCE_DP and is released, calls the refresh listener for that end when the mode
 * allows it; a label above or below the list tells the state until onRefreshComplete() is called.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike the library's PullToRefreshBase, which is generic in the view it wraps, this class is not
 * generic and always wraps a plain ListView.
 */
public abstract class PullToRefreshBase extends LinearLayout implements AbsListView.OnScrollListener {

	private static final int PULL_DISTANCE_DP = 60;

	private final ListView list;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final float pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2 twoWayListener;
	private OnRefreshListener listener;
	private OnLastItemVisibleListener lastItemListener;
	private boolean lastItemShown;
	private boolean refreshing;
	/** 1 while pulling at the start, -1 at the end, 0 otherwise. */
	private int pulling;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		header = label(context);
		list = new ListView(context);
		list.setOnScrollListener(this);
		footer = label(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 20, 0, 20);
		label.setVisibility(View.GONE);
		return label;
	}

	public final ListView getRefreshableView() {
		return list;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		this.twoWayListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		this.lastItemListener = listener;
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public final void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	/** Shows the refreshing state at the start of the list. */
	public final void setRefreshing() {
		setRefreshing(Mode.PULL_FROM_START);
	}

	/** Shows the refreshing state at the end that the mode names (PULL_FROM_END: the end, else the start). */
	public final void setRefreshing(Mode from) {
		refreshing = true;
		show(from == Mode.PULL_FROM_END ? -1 : 1, "正在加载...");
	}

	/** Refresh complete: hides the refreshing state. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	private void show(int end, String text) {
		TextView label = end > 0 ? header : footer;
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	private boolean atStart() {
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atEnd() {
		return list.getChildCount() == 0 || (list.getLastVisiblePosition() >= list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return true;
	}

	private boolean track(MotionEvent event) {
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 0 && !refreshing) {
				if (dy > touchSlop && mode != Mode.DISABLED && mode != Mode.PULL_FROM_END && atStart()) {
					pulling = 1;
				} else if (dy < -touchSlop && mode != Mode.DISABLED && mode != Mode.PULL_FROM_START && atEnd()) {
					pulling = -1;
				}
			}
			if (pulling != 0) {
				boolean far = Math.abs(dy) >= pullDistance;
				show(pulling, pulling > 0 ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载更多" : "上拉加载更多"));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int end = pulling;
			if (end != 0 && event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullDistance) {
				refresh(end);
			} else if (end != 0) {
				onRefreshComplete();
			}
			pulling = 0;
			return end != 0;
		default:
			break;
		}
		return pulling != 0;
	}

	private void refresh(int end) {
		refreshing = true;
		show(end, "正在加载...");
		if (twoWayListener != null) {
			if (end > 0) {
				twoWayListener.onPullDownToRefresh(this);
			} else {
				twoWayListener.onPullUpToRefresh(this);
			}
		} else if (listener != null) {
			listener.onRefresh(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean shown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (shown && !lastItemShown && lastItemListener != null) {
			lastItemListener.onLastItemVisible();
		}
		lastItemShown = shown;
	}

	/**
	 * The body is empty: the library's adapter-view base hands this call on to an OnScrollListener
	 * the app has set, while this stub has no such listener to call.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The ends of the list that may be pulled. */
	public enum Mode {
		/**
		 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** Told when the list is pulled at either end. */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	/** Told when the list is pulled down at its start or up at its end. */
	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	/** Told when the last row of the list shows. */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}
}
