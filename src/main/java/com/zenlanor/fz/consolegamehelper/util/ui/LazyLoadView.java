/*
 * FrameLayout that switches between a loading view, an error view with a retry button and
 * subclass-supplied content, building all three only on first use. load shows the loading view,
 * and the ErrorListener and ResultListener callbacks switch to the error view or the content.
 * Requests passed to addRequest are held by a LoadingHelper and released when the view is
 * detached.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.LoadingHelper;

public abstract class LazyLoadView extends FrameLayout implements ErrorListener, ResultListener {
	private final static FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	private View loadingView;
	private View errorView;
	private View contentView;
	private LayoutInflater inflater;
	private LoadingHelper requestManager;
	private boolean initialized = false;
	
	public LazyLoadView(Context context) {
		super(context);

		init(context);
	}
	
	public LazyLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	// 0: loading, 1: error, 2: content
	private void showState(int which) {
		// The views are created on the first state change, not in the constructor, so
		// createContentView runs late and only once. In a FrameLayout later children draw on top,
		// so loading sits above error, which sits above content.
		if (!initialized) {
			contentView = createContentView();
			errorView = inflater.inflate(R.layout.global_error, null);
			loadingView = inflater.inflate(R.layout.global_loading, null);

			removeAllViews();
			addView(contentView, MATCH_PARENT_PARAMS);
			addView(errorView, MATCH_PARENT_PARAMS);
			addView(loadingView, MATCH_PARENT_PARAMS);
			initialized = true;
		}
		
		if (contentView != null) {
			switch(which) {
			case 0:
				loadingView.setVisibility(VISIBLE);
				errorView.setVisibility(GONE);
				contentView.setVisibility(GONE);
				break;
			case 1:
				loadingView.setVisibility(GONE);

				errorView.setVisibility(VISIBLE);
					// Each time the error state shows, a new LazyLoadClickListener holding this
					// view is set, replacing any earlier one.
					View retryButton = errorView.findViewById(R.id.global_button_error);
			if (retryButton != null) {
					Button button = (Button) retryButton;
				button.setOnClickListener(new LazyLoadClickListener(this));
				contentView.setVisibility(GONE);
			}
				break;
			case 2:
				loadingView.setVisibility(GONE);
				errorView.setVisibility(GONE);
				contentView.setVisibility(VISIBLE);
				break;
			}
		}
		
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		
		requestManager = new LoadingHelper();
	}

	protected void load() {
		showState(0);
	}

	public final void addRequest(HttpRequest request) {
		requestManager.addRequest(request);
	}

	@Override
	public void onResult(Object obj, HttpResponse response) {
		showState(2);
	}
	
	protected abstract View createContentView();
	
	@Override
	protected void onDetachedFromWindow() {
		// Pending requests are handed to the helper for release before the view leaves the window.
		requestManager.releaseAll();

		super.onDetachedFromWindow();
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		showState(1);
	}
}
