/*
 * Base fragment activity that links each screen to CyouApplication. On create it registers an
 * ActivityHandler with the application. On resume and pause it sets or clears the application's
 * activity context and reports to TCAgent. On destroy it unregisters the handler and, once no such
 * activity is left, stops the download service.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.tendcloud.tenddata.TCAgent;

import java.util.Vector;

public class IFragmentActivity extends FragmentActivity implements View.OnClickListener,
		ErrorListener, HelperHost {
	protected ActivityHandler activityListener;
	private HandlerListener cyouApp;
	
	private LoadingHelper helper = new LoadingHelper();
	/**
	 * Static list of the instances created and not yet destroyed; when its size reaches 0 in
	 * onDestroy, stopDownloadService is called.
	 */
	private static Vector activities = new Vector();
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public LoadingHelper getHelper() {
		return helper;
	}

	protected void handleMessage(Message msg) {
		// leave for child activity
	}

	@Override
	public void onClick(View view) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		cyouApp = (CyouApplication)getApplicationContext();
		if (cyouApp != null) {
			activityListener = new ActivityHandler(this);
			cyouApp.addHandler(activityListener);
		}
	}

	@Override
	protected void onDestroy() {
		if (cyouApp != null && activityListener != null) {
			cyouApp.removeHandler(activityListener);
		}
		helper.releaseAll();
		
		// close service if need
		activities.remove(this);
		if (activities.size() == 0) {
			((CyouApplication)getApplicationContext()).stopDownloadService();
		}
		super.onDestroy();
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		helper.showError(request);
	}

	/**
	 * Clearing the context on pause keeps CyouApplication from opening dialogs on an activity that
	 * is not in the foreground.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        ((CyouApplication)this.getApplication()).setActivityContext(null);
        TCAgent.onPause(this);
    }   

    @Override
    protected void onResume() {
        super.onResume();
        ((CyouApplication)this.getApplication()).setActivityContext(this);
        TCAgent.onResume(this);
    }
}
