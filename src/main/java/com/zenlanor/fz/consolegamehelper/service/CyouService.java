/*
 * Syncs the device's packages with the server once per service creation. onCreate refreshes
 * downloads, then posts every device package name to an installed-packages endpoint and a package
 * list to a latest-packages endpoint. Replies land in onResult or onError, told apart by request
 * id 4 or 5; they fill the application's package cache with installed and updatable games and post
 * a message to the application. The static states let other code poll progress: -1 before the
 * service ever ran, 0 while pending, 1 on success, 2 on failure or when destroyed first. Once
 * neither request is pending, the service stops itself.
 */
package com.zenlanor.fz.consolegamehelper.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.lib.http.CallbackMarker;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CyouService extends Service implements ErrorListener, CallbackMarker, ResultListener {
	/**
	 * Static, so readers need no service instance and the values outlive each service instance
	 * within the process.
	 */
	private static int scanState = -1;

	private static int installedState = -1;

	private static int latestState = -1;

	/**
	 * Static so onDestroy can release a request still held; a successful result clears it.
	 */
	private static HttpRequest installedRequest = null;

	private static HttpRequest latestRequest = null;

	public static int getScanState() {
		return scanState;
	}

	public static void setInstalledState(int installedState) {
		CyouService.installedState = installedState;
	}

	public static void markScanDone() {
		scanState = 1;
	}

	public static void setLatestState(int latestState) {
		CyouService.latestState = latestState;
	}

	public static int getInstalledState() {
		return installedState;
	}

	public static int getLatestState() {
		return latestState;
	}
	
	/**
	 * Runs after every reply; while either state is still 0 the service stays alive, so the second
	 * reply is the one that stops it.
	 */
	private void stopIfDone() {
		if (latestState != 0) {
			if(installedState != 0) {
				stopSelf();	
			}
		}
	}
	
	private void requestLatestPackages() {
		CyouApplication app = (CyouApplication) getApplicationContext();
		int gamesize = app.getPackageCache().getAllInstalledTasks().size();
		final StringBuffer packagesBuffer = new StringBuffer();
		// The names of installed games already in the cache are preferred; when there are none,
		// every device package is sent instead. Names are joined with a trailing comma, e.g.
		// "a,b,".
		if (gamesize > 0) {
			Iterator<GameModel> iter = app.getPackageCache().getAllInstalledTasks().iterator();
			GameModel gm;
			while(iter.hasNext()) {
				gm = iter.next();
				packagesBuffer.append(gm.getPackageName());
				packagesBuffer.append(",");
			}
		} else {
			Iterator<PackageInfo> iter = app.getPackageCache().getAllPackageInfos().iterator();
			PackageInfo pi;
			while(iter.hasNext()) {
				pi = iter.next();
				packagesBuffer.append(pi.packageName);
				packagesBuffer.append(",");
			}
		}

		latestState = 0;
		String url = StoragePaths.getConsoleGameDir(this) + "/mine/LatestPackages";
		latestRequest = RequestFactory.createPostRequest(this, url);
		latestRequest.setRequestId(5);
		latestRequest.addParam("packages", (Object) packagesBuffer.toString());
		latestRequest.setSuccessListener(this);
		latestRequest.setErrorListener(this);
	    latestRequest.execute();
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		Message msg = null;
		CyouApplication app = (CyouApplication) getApplicationContext();
		// A failure marks its state 2 but posts the same message code as success, so listeners
		// must read the state to tell the outcomes apart.
		switch (response.getRequestId()) {
		case 4:
			installedState = 2;
			msg = Message.obtain();
			msg.what = 1101;
			app.postMessage(msg);
			break;
		case 5:
			latestState = 2;
			msg = Message.obtain();
			msg.what = 1102;
			app.postMessage(msg);
			break;
		default:
			break;
		}
		stopIfDone();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// States are reset to 0 so pollers see pending work; scanState moves to 1 once
		// refreshDownloads returns.
		scanState = 0;
		installedState = 0;
		latestState = 0;

		scanState = 0;
		CyouApplication app = (CyouApplication) getApplicationContext();
		app.refreshDownloads();
		scanState = 1;

		List<PackageInfo> list = ((CyouApplication) getApplicationContext()).getPackageCache().getAllPackageInfos();
		StringBuffer packagesBuffer = new StringBuffer();

		for (PackageInfo pi : list) {
			packagesBuffer.append(pi.packageName);
			packagesBuffer.append(",");
		}
		
		installedState = 0;
		String url = StoragePaths.getConsoleGameDir(this) + "/mine/InstalledPackages";
		installedRequest = RequestFactory.createPostRequest(this, url);
		installedRequest.setRequestId(4);
		installedRequest.addParam("packages", (Object) packagesBuffer.toString());
		installedRequest.setSuccessListener(this);
		installedRequest.setErrorListener(this);
	    installedRequest.execute();
	    
	    // The latest-packages request is sent right after the installed one, without waiting for
	    // its reply.
	    requestLatestPackages();
	}

	@Override
	public void onDestroy() {
		// Any request not cleared by a successful result is released here. A state still at 0
		// becomes 2, so pollers read a failure rather than waiting.
		if (installedRequest != null) {
			installedRequest.release();
			installedRequest = null;
		}
		if (latestRequest != null) {
			latestRequest.release();
			latestRequest = null;
		}
		if(scanState == 0) {
			scanState = 2;
		}
		if(installedState == 0) {
			installedState = 2;
		}
		if(latestState == 0) {
			latestState = 2;
		}
	}

	@Override
	public final void onResult(Object result, HttpResponse response) {
		Message msg = null;
		JSONArray json;
		CyouApplication app;
		switch (response.getRequestId()) {
		case 4:
			JSONObject json1 = (JSONObject) result;
			// A missing errno reads as -1 and counts as failure, like any nonzero value.
			int errno1 = json1.optInt("errno", -1);
			
			if (errno1 == 0) {
				installedState = 1;
				installedRequest = null;
				json = json1.optJSONArray("data");
		        if (json != null) {
			        try {
			        	app = (CyouApplication) getApplicationContext();
			        	GameModel gm;
						for (int i = 0; i < json.length(); i++) {
							gm = new GameModel();
							gm.parseJson(json.getJSONObject(i));
							// Entries without a package name are dropped.
							if (gm.getPackageName() != null && gm.getPackageName().length() != 0) {
								app.getPackageCache().addInstalledTask(gm);
							}
						}
			        } catch (Exception e) {
						e.printStackTrace();
					}
		        }
			} else {
				installedState = 2;
			}

			// The message is posted whether or not errno was 0.
			app = (CyouApplication) getApplicationContext();
			msg = Message.obtain();
			msg.what = 1101;
			app.postMessage(msg);
			stopIfDone();
			break;
		case 5:
			JSONObject json2 = (JSONObject) result;
			int errno2 = json2.optInt("errno", -1);
			if (errno2 == 0) {
				latestState = 1;
				latestRequest = null;
				json = json2.optJSONArray("data");

		        if (json != null) {
			        try {
			        	app = (CyouApplication) getApplicationContext();
			        	GameModel gm;
			        	PackageInfo pi;
						for (int i = 0; i < json.length(); i++) {
							gm = new GameModel();
							gm.parseJson(json.getJSONObject(i));
							if (gm.getPackageName() != null && gm.getPackageName().length() != 0) {
								pi = app.getPackageCache().getPackageInfo(gm.getPackageName());
								if (pi != null) {
									// A game counts as updatable only when it exists on the device
									// and the server's version code is higher, e.g. local 3
									// against server 4 adds it, while equal codes do not.
									if (pi.versionCode < gm.getVersionCode()) {
										app.getPackageCache().addUpdatableTask(gm);
									}
								}
							}
						}
						
						// reconcileTasks runs only when the data array is present and every entry
						// parsed; an exception skips it.
						app.reconcileTasks();
			        } catch (Exception e) {
						e.printStackTrace();
					}
		        }
			} else {
				latestState = 2;
			}
			app = (CyouApplication) getApplicationContext();
			msg = Message.obtain();
			msg.what = 1102;
			app.postMessage(msg);
			stopIfDone();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing, because all the work happens in onCreate; a repeated start while the service
	 * is alive sends no new requests.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
	}

}
