/*
 * Base fragment that owns per-fragment loading state and switches one of four shared views
 * (loading, error, content, no-data), looked up by fixed ids under a parent view. The two static
 * helpers apply the same visibility table and differ only in the listener types they put on the
 * retry buttons: showState builds them from the request and parent view, and showStateForFragment
 * also passes a fragment. A LoadingHelper is created in onAttach and returned by getHelper, and
 * HTTP errors reach it through onError. Subclasses supply loadData, which BaseFragmentAdapter
 * calls the first time a page becomes primary.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.LoadingHelper;
import com.tendcloud.tenddata.TCAgent;

/**
 * Base UI Fragment
 */
public abstract class BaseFragment extends Fragment implements ErrorListener, HelperHost {

	/**
	 * Load-tracking fields for subclasses to set and read; the base class itself never touches
	 * them.
	 */
	protected boolean loaded = false;
	protected HttpRequest	request;
	protected boolean autoLoad = true;
	protected int loadState;

	/**
	 * Created anew in onAttach, so getHelper and onError need the fragment to be attached first.
	 */
	private LoadingHelper helper;
	/**
	 * Becomes true in onDestroyView and is not reset here; subclasses can check it before touching
	 * views.
	 */
	protected boolean destroyed = false;

	/**
	 * Switches between the loading (0), error (1), content (2) and no-data (3) views.
	 */
	public static void showState(View parent, int state, HttpRequest request) {
		// The loading, error and content views must exist under parent, because only the no-data
		// view is null-checked below.
		View loading = parent.findViewById(R.id.global_loading);
		View error = parent.findViewById(R.id.global_error);
		View container = parent.findViewById(R.id.global_container);
		View nodata = parent.findViewById(R.id.global_no_data);
		// Any state outside 0 to 3 reaches default and leaves every view as it was.
		switch (state) {
		case 0: // loading
			loading.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 1: // error
			loading.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
			// The retry button is found inside the error view, and each time state 1 is shown a
			// new listener replaces the old one.
			Button button = (Button) error.findViewById(R.id.global_button_error);
			button.setOnClickListener(new ClickHandler(request, parent));
			container.setVisibility(View.GONE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 2: // loaded
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 3: // loaded without data
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			if (nodata != null) {
				nodata.setVisibility(View.VISIBLE);
				// The no-data view reuses the error button's id but gets a ButtonClickListener
				// instead of a ClickHandler.
				Button button1 = (Button) nodata.findViewById(R.id.global_button_error);
				button1.setOnClickListener(new ButtonClickListener(request,parent));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same as {@link #showState(View, int, HttpRequest)}, with retry handlers bound to the given fragment.
	 */
	public static void showStateForFragment(View parent, int state, HttpRequest request, final Fragment fragment) {
		View loading = parent.findViewById(R.id.global_loading);
		View error = parent.findViewById(R.id.global_error);
		View container = parent.findViewById(R.id.global_container);
		View nodata = parent.findViewById(R.id.global_no_data);
		switch (state) {
		case 0: // loading
			loading.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 1: // error
			loading.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
			Button button = (Button) error.findViewById(R.id.global_button_error);
			// The only difference from showState at this step is the listener type, which also
			// receives the fragment.
			button.setOnClickListener(new FragmentClickListener(fragment, parent, request));
			container.setVisibility(View.GONE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 2: // loaded
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			if (nodata != null) nodata.setVisibility(View.GONE);
			break;
		case 3: // loaded without data
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			if (nodata != null) {
				nodata.setVisibility(View.VISIBLE);
				Button button1 = (Button) nodata.findViewById(R.id.global_button_error);
				button1.setOnClickListener(new FragmentActionClickListener(fragment, parent, request));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each attach replaces the helper, so a reattached fragment does not keep the previous
		// one.
		helper = new LoadingHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragment's default returns no view, so a subclass must override this to have the state
		// views that showState switches.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Invoked by BaseFragmentAdapter the first time this fragment's page becomes the primary item.
	 */
	public abstract void loadData();

	/**
	 * Empty hook that subclasses override to react to messages.
	 */
	public void handleMessage(Message msg) {
	}

	@Override
	public LoadingHelper getHelper() {
		return helper;
	}

	@Override
	public void onDestroyView() {
		destroyed = true;
		super.onDestroyView();
	}

	@Override
	public void onError(HttpRequest req, HttpResponse resp) {
		// Error display is delegated to the helper with the failing request; the response is not
		// used.
		helper.showError(req);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume logs an event named by the concrete subclass's fully qualified class name.
		TCAgent.onEvent(getActivity(), this.getClass().getName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
