/*
 * Base Activity that serves as its own HelperHost, handing senders itself and a LoadingHelper that
 * collects their requests. On create it registers an ActivityHandler with the application and
 * starts analytics. On destroy it removes that handler and releases every helper request. Between
 * resume and pause it is recorded as the application's current activity context. HTTP errors go
 * either to the helper or to a toast.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.HandlerListener;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.LoadingHelper;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity
    extends Activity
    implements ErrorListener, HelperHost {

	/**
	 * Set in onCreate from the application context and read again in onDestroy to unregister the
	 * handler.
	 */
	private HandlerListener app;

	/**
	 * Collects the requests senders add through getHelper; releaseAll in onDestroy frees them
	 * before the activity goes away.
	 */
	private LoadingHelper helper = new LoadingHelper();

	protected ActivityHandler networkListener;

	/**
	 * No-op by default; subclasses override it to react to messages.
	 */
	protected void handleMessage(final Message msg) {}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public LoadingHelper getHelper() {
		return helper;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast throws ClassCastException if the application is not a CyouApplication, so the
		// null check below only covers a null context.
		app = (CyouApplication) getApplicationContext();

		if (app != null) {
			networkListener = new ActivityHandler(this);
			app.addHandler(networkListener);
		}

		TCAgent.init(this);
	}

	@Override
	protected void onDestroy() {
		if (app != null) {
			if (networkListener != null) {
				app.removeHandler(networkListener);
			}
		}
		// Requests added by senders are released before super.onDestroy, so none stays tied to
		// this finished activity.
		helper.releaseAll();
		super.onDestroy();
	}

	@Override
	public void onError(final HttpRequest request, final HttpResponse response) {
		// Mode 1 requests hand the error to the helper's own display; any other mode gets a
		// generic retry toast and the progress indicator is cancelled.
		if (request.getMode() == 1) {
			helper.showError(request);
		} else {
			ToolUtil.showToast(this, "请求失败,请稍后重试");
			helper.cancelProgress();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((CyouApplication) getApplication()).setActivityContext(null);
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// onResume marks this activity as the application's current context and onPause clears it
		// to null, so the application only holds it while it is resumed.
		super.onResume();
		((CyouApplication) getApplication()).setActivityContext(this);
		TCAgent.onResume(this);
	}

}
