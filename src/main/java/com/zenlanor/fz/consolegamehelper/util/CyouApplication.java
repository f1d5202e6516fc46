/*
 * Central application object that holds the download task store, the download database, the
 * no-update database and the installed-package cache, and moves each download task through
 * numbered states. Public calls such as createDownload, resumeDownload, stopDownload and
 * cancelDownload find or build a task and post it in a Message to the dispatch handler. Some of
 * them also send DownloadService an intent carrying download_id. The handle* methods change a
 * task's state, its store list and its database row. handleNetworkChanged reacts to a change of
 * network type. The activity context is set only while an IFragmentActivity is resumed, and both
 * dialog paths require it.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadDao;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadPaths;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadService;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStore;
import com.zenlanor.fz.consolegamehelper.api.download.InstalledPackageCache;
import com.zenlanor.fz.consolegamehelper.api.download.NoUpdateDao;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.config.UrlBuilder;
import com.zenlanor.fz.consolegamehelper.lib.IApplication;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CyouApplication extends IApplication implements ResultListener, HandlerListener{
	private static final String TAG = CyouApplication.class.getName();
	/**
	 * Set by setLoginUser and dropped by clearLoginUser; handleDownloadCompleted checks
	 * AccountManager instead of this field.
	 */
	private Account loginUser;
	/**
	 * IFragmentActivity sets this in onResume and clears it in onPause, so it is non-null only
	 * while one of those activities is in the foreground.
	 */
	Context activityContext;
	private MessageDispatchHandler messageHandler;
	private NoUpdateDao noUpdateDao;
	DownloadStore downloadTasks;
	DownloadDao downloadDatabase;
	InstalledPackageCache packageCache;
	/**
	 * count holds the last network type other than 4 that handleNetworkChanged saw. The enabled
	 * flag is set when the network dialog opens and keeps a second one from opening.
	 */
	StateHolder networkTipState = new StateHolder();
	
	/**
	 * DownloadService receives only the task id, in the download_id extra.
	 */
	private void startDownloadService(DownloadInfo downloadModel) {
		if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is null");
		}
		
		Intent startServiceIntent = new Intent("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_REQUEST", null, this, DownloadService.class); 
		startServiceIntent.putExtra("download_id", downloadModel.getId());
		startService(startServiceIntent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		UrlBuilder.setContext(this.getBaseContext());
		// All setup steps share one try block. If one throws, the trace is printed and the fields
		// after it stay null, which is why postMessage checks messageHandler for null.
		try {
			packageCache = new InstalledPackageCache();
			downloadTasks = new DownloadStore();
			downloadDatabase = new DownloadDao(this);
			noUpdateDao = new NoUpdateDao(this);
			// Built on the main looper; addHandler and removeHandler register activity handlers on
			// it.
			messageHandler = new MessageDispatchHandler(this, getMainLooper());
			// Flags 0 ask for the plain package list, which is copied into a new list before it
			// goes to the cache.
			List<PackageInfo> packInfos = getPackageManager().getInstalledPackages(0);
	        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
	        for(PackageInfo p : packInfos){
	        	packageInfos.add(p);
	        }
	        packageCache.setPackageInfos(packageInfos);
	        registerReceiver(new NetworkChangeReceiver(this),
	        		new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only a task in state 0 and moves it to state 1. With net type 4 it is set to 4 and
	 * is neither inserted nor queued; otherwise the row is inserted and the task is added under
	 * type 2.
	 */
	final void handleDownloadNew(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
        if (downloadModel == null || downloadModel.getState() != 0) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadNew");
        }
        
        downloadModel.setState(1);
        
        if (NetworkUtil.getNetType(this) == 4) {
        	downloadModel.setState(4);
        } else {
			try {
				downloadDatabase.insert(downloadModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        downloadTasks.addToType(2, downloadModel);
	        
	        // arg1 carries createDownload's autoStart flag; a value of 1 lets the task start
	        // whatever the download-in-wifi setting is.
	        final boolean autoStart = msg.arg1 == 1;
	    	
	    	ConfigStore cs = ConfigStore.getInstance(this);
	    	int netType = NetworkUtil.getNetType(this);
	    	
			// Example: with wifi-only on, net type 2 and arg1 0, the task waits in state 4; with
			// arg1 1 it starts.
			if (cs.getDownloadInWifi() && netType != 1 && !autoStart) {
				downloadModel.setState(4);
			} else {
				// go ahead download
				startDownloadService(downloadModel);
			}
        }
	}
	
	/**
	 * Accepts only a task in state 4.
	 */
	final void handleDownloadRetry(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
        if (downloadModel == null || downloadModel.getState() != 4) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadRetry");
        }

		File downloadFile = new File(downloadModel.getSavePath());
		// With no partial file the task is rebuilt. The cancel drops it from the store and the
		// database, and state and size are reset to 0 because handleDownloadNew rejects any other
		// state; that pass then inserts it again.
		if (!downloadFile.exists()) {
			handleDownloadCancel(msg);
			downloadModel.setState(0);
			downloadModel.setDownloadSize(0);
			handleDownloadNew(msg);
		} else {
			// With a partial file the row goes to state 1 and keeps the recorded file size,
			// downloaded size and path.
			try {
				// update database
				downloadDatabase.updateProgress(downloadModel.getId(),
						1, downloadModel.getFileSize(),
						downloadModel.getDownloadSize(), downloadModel.getSavePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadModel.setState(1);
			
	        // Same wifi-only check as in handleDownloadNew: when it holds, the task goes back to
	        // state 4 and the service is not started.
	        final boolean autoStart = msg.arg1 == 1;
	    	ConfigStore cs = ConfigStore.getInstance(this);
	    	int netType = NetworkUtil.getNetType(this);
			if (cs.getDownloadInWifi() && netType != 1 && !autoStart) {
				downloadModel.setState(4);
			} else {
				startDownloadService(downloadModel);
			}
		}
	}

	/**
	 * A task in state 3 is kept under type 3 and any other task under type 2, so the removal looks
	 * in the matching list. The third argument is true here, false in handleDownloadCompleted and
	 * the delete-after-install setting in handlePackageAdded.
	 */
	final void handleDownloadCancel(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
        }
		
        if (downloadModel.getState() == 3) {
			downloadTasks.removeTask(3, downloadModel.getId(), true);
		} else {
			downloadTasks.removeTask(2, downloadModel.getId(), true);
		}

        // The row is deleted even if the task was in neither list; a failure is only printed.
        try {
			downloadDatabase.delete(downloadModel.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: count is 1, and a broadcast arrives with net type 2, pending tasks, wifi-only off
	 * and no dialog open, so the prompt is shown. A second broadcast with type 2 finds count 2 and
	 * shows nothing.
	 */
	final void handleNetworkChanged() {
		int netType = NetworkUtil.getNetType(this);
		ConfigStore cs = ConfigStore.getInstance(this);
		List<DownloadInfo> downloads = downloadTasks.getPendingTasks();
		if (activityContext != null && downloads.size() > 0 && netType != 4 && netType != 1
				&& networkTipState.getCount() != netType && !cs.getDownloadInWifi()
				&& !networkTipState.isEnabled()) {
			// ask before going on downloading over a mobile network
			networkTipState.setEnabled(true);
			String title = getResources().getString(R.string.download_net_title);
			String promotion = getResources().getString(R.string.download_net_content);
			
			String positiveText = getResources().getString(R.string.ok);
			String negativeText = getResources().getString(R.string.cancel);
			
			// OK gets the pending list; Cancel gets only the application.
			RetryFailedDownloadsListener listenerOk = new RetryFailedDownloadsListener(this, downloads);
			ApplyNetworkFlagListener listenerCancel = new ApplyNetworkFlagListener(this);
			DialogHelper.createDialog(activityContext, title, promotion, positiveText, 
					negativeText, listenerOk, listenerCancel).show();
		} else if (downloads.size() > 0 && netType == 1) {
			// A copy: a retry with no partial file takes the task out of the list and adds it again.
			for (DownloadInfo download : new ArrayList<DownloadInfo>(downloads)) {
				// Only state-4 tasks are retried. The new Message has arg1 0, but the tasks still
				// start because net type 1 passes the wifi-only check.
				if (download.getState() == 4) {
					Message msg = Message.obtain();
					msg.obj = download;
					msg.what = 1004;
					handleDownloadRetry(msg);
				}
			}
		}
		// Type 4 never overwrites the count, so dropping off the network and coming back on the
		// same type does not prompt again.
		if (netType != 4) {
			networkTipState.setCount(netType);
		}
	}
	
	/**
	 * instanceof is false for null, so a null obj throws too. State 6 is set without touching the
	 * store or the database.
	 */
	static void markInstalling(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
		if (!(downloadModel instanceof DownloadInfo)) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
		}
		downloadModel.setState(6);
	}
	
	final void handleDownloadCompleted(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCompleted");
		}
		// The downloaded size is set to the full file size, and the task moves from type 2 to type
		// 3 with false as the third argument.
		downloadModel.setState(3);
		downloadModel.setDownloadSize(downloadModel.getFileSize());
		downloadTasks.removeTask(2, downloadModel.getId(), false);
		downloadTasks.addToType(3, downloadModel);
		
		// move the finished file to the apk directory
		File downloadFile = new File(downloadModel.getSavePath());
		// The temp file, named by task id, is renamed to the download directory as "<package
		// name>.apk". The save path then points there, so the database row and the installer both
		// use the new name.
		if (downloadFile.exists()) {
			downloadFile.renameTo(new File(DownloadPaths.getDownloadDir() + File.separator
					+ downloadModel.getPackageName() + ".apk"));
			downloadModel.setSavePath(DownloadPaths.getDownloadDir() + File.separator
					+ downloadModel.getPackageName() + ".apk");
		}
		try {
			downloadDatabase.updateProgress(downloadModel.getId(),
					downloadModel.getState(), downloadModel.getFileSize(),
					downloadModel.getDownloadSize(), downloadModel.getSavePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// a logged-in user is credited for the download
		if (AccountManager.getAccount(this) != null) {
			String gameId = downloadModel.getGameId();
			HttpRequest request = RequestFactory.createRequest(this,
					String.format(StoragePaths.getConsoleGameDir(this) + "/user/fetchpoint"));
			request.setParser(new JsonParser());
			request.setRequestId(1);
			request.addParam("game_code", (Object) gameId);
			request.addParam("sign", (Object) Md5Util.md5(gameId + "SIGN_SALT"));
			request.setSuccessListener(this);
			request.execute();
		}
		
		// The auto-install setting chooses silent install; otherwise the installer is opened for
		// the apk at the save path.
		if (ConfigStore.getInstance(this).getAutoInstall()) {
			ToolUtil.silentInstall(this, downloadModel);
		} else {
			ToolUtil.installApk(this, new File(downloadModel.getSavePath()));
		}
	}
	
	/**
	 * Sets state 4 and saves it with the current sizes and path. stopDownload sends the service
	 * its own intent separately.
	 */
	final void handleDownloadStop(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadStop");
		}
		downloadModel.setState(4);
		try {
			downloadDatabase.updateProgress(downloadModel.getId(),
					downloadModel.getState(), downloadModel.getFileSize(),
					downloadModel.getDownloadSize(), downloadModel.getSavePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void handleDownloadDoing(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadDoing");
		}
		// The row is written only when the state first becomes 2, so repeated progress reports do
		// not write to the database again.
		if (downloadModel.getState() != 2) {
			downloadModel.setState(2);
			try {
				downloadDatabase.updateProgress(downloadModel.getId(),
						downloadModel.getState(), downloadModel.getFileSize(),
						downloadModel.getDownloadSize(), downloadModel.getSavePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The id is rebuilt from the installed versionCode, so a finished task matches only an install
	 * of the same version. For example, a task made for version 3 of com.a is found only when
	 * versionCode 3 is installed.
	 */
	final void handlePackageAdded(Message msg) {
		String packageName = (String) msg.obj;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				int taskId = (packageName + packageInfo.versionCode).hashCode();
				DownloadInfo download = downloadTasks.findTask(3, taskId);
				if (download == null) {
					// With no matching finished task, 1000 is recorded in msg.arg1 and nothing
					// else changes.
					msg.arg1 = 1000;
				} else {
					ConfigStore cs = ConfigStore.getInstance(this);
					downloadTasks.removeTask(3, taskId, cs.getDeleteFileAfterInstall());
					downloadDatabase.delete(taskId);
					// The update caches are keyed by packageName.hashCode(), not by task id.
					packageCache.removeUpdatableTask(packageName.hashCode());
					packageCache.removeIgnoredTask(packageName.hashCode());
					packageCache.addPackageInfo(packageInfo);
					// The installed entry is a GameModel whose fields are copied one by one from
					// the finished task.
					GameModel game = new GameModel();
					game.setGameId(download.getGameId());
					game.setGameName(download.getGameName());
					game.setPackageName(download.getPackageName());
					game.setDownloadUrl(download.getDownloadUrl());
					game.setGameSize(download.getGameSize());
					game.setVersion(download.getVersion());
					game.setVersionCode(download.getVersionCode());
					game.setGameIcon(download.getGameIcon());
					packageCache.addInstalledTask(game);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	final void handlePackageRemoved(Message msg) {
		String packageName = (String) msg.obj;
		int hashCode = packageName.hashCode();
		try {
			// Package entries are keyed by packageName.hashCode(), the same key ignoreUpdate
			// and restoreUpdate use.
			if (packageCache.getPackageInfo(packageName) != null) {
				packageCache.removePackageInfo(hashCode);
			}
			// The installed and updatable entries are removed even when no package info was
			// cached.
			packageCache.removeInstalledTask(hashCode);
			packageCache.removeUpdatableTask(hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * As in markInstalling, a null obj throws. The method sets state 3 and opens the installer for
	 * the save path without touching the store or the database.
	 */
	final void handleInstall(Message msg) {
		DownloadInfo downloadModel = (DownloadInfo) msg.obj;
		if (!(downloadModel instanceof DownloadInfo)) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
		}
		downloadModel.setState(3);
		ToolUtil.installApk(this, new File(downloadModel.getSavePath()));
	}
	
	// nothing to do for this message
	static void handleIgnoredMessage() {
	}
	
	public final void setLoginUser(Account account){
		loginUser = account;
	}
	
	public final Account getLoginUser(){
		return loginUser;
	}
	
	public final void clearLoginUser(){
		loginUser = null;
	}
	
	public final void setActivityContext(Context activity) {
		activityContext = activity;
	}
	
	@Override
	public final void addHandler(Handler h) {
		messageHandler.addListener(h);
	}
	
	@Override
	public final void removeHandler(Handler h) {
		messageHandler.removeListener(h);
	}
	
	public final Context getContext() {
		return activityContext;
	}
	
	public final InstalledPackageCache getPackageCache() {
		return packageCache;
	}
	
	public final DownloadStore getDownloadTasks() {
		return downloadTasks;
	}
	
	/**
	 * The null check covers calls made before onCreate assigned the handler or after its setup
	 * failed.
	 */
	public final void postMessage(Message msg) {
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Moves the game from the updatable cache to the ignored cache by packageName.hashCode() and
	 * records it in the no-update table. A what-0 message follows.
	 */
	public final void ignoreUpdate(GameModel game) {
		// delete from updatable
		packageCache.removeUpdatableTask(game.getPackageName().hashCode());
		// add to ignored
		packageCache.addIgnoredTask(game);

		try {
			noUpdateDao.insert(game);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        Message msg = Message.obtain();
        msg.what = 0;
        postMessage(msg);
	}

	/**
	 * Reverse of ignoreUpdate; the no-update row is deleted by game id.
	 */
	public final void restoreUpdate(GameModel game) {
		// delete from ignored
		packageCache.removeIgnoredTask(game.getPackageName().hashCode()); 
		// add to updatable
		packageCache.addUpdatableTask(game);

		try {
			noUpdateDao.delete(game.getGameId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        Message msg = Message.obtain();
        msg.what = 0;
        postMessage(msg);
	}
	
	public final void createDownload(GameModel gameModel, boolean autoStart) {
		DownloadInfo downloadModel = null;
		if (gameModel == null) {
            throw new IllegalStateException("can not create DownloadModel");
		}

		// Task ids hash package name plus version code, e.g. "com.a" and 3 hash "com.a3".
		// handlePackageAdded, recoverDownloads and ignoreAllUpdates must build the id the same way.
		int taskId = (gameModel.getPackageName() + gameModel.getVersionCode())
				.hashCode();
		
		// An existing task is reused only in state 0 or 4. In any other state downloadModel
		// becomes null, and nothing is posted or shown.
		downloadModel = downloadTasks.findTaskById(taskId);
		
		if (downloadModel == null) {
			// The temp file is named by the task id alone; refreshDownloads parses these names
			// back into ids to find leftover files.
			String savePath = DownloadPaths.getTempDir() + File.separator
					+ taskId;
			downloadModel = new DownloadInfo();
			downloadModel.setId(taskId);
			downloadModel.setPackageName(gameModel.getPackageName());
			downloadModel.setGameId(gameModel.getGameId());
			downloadModel.setGameName(gameModel.getGameName());
			downloadModel.setGameSize(gameModel.getGameSize());
			
			// Both sizes start at 0, and state 0 is the only state handleDownloadNew accepts.
			downloadModel.setFileSize(0);
			downloadModel.setDownloadSize(0);
			downloadModel.setState(0);
			downloadModel.setDownloadUrl(gameModel.getDownloadUrl());
			
			downloadModel.setSavePath(savePath);
			downloadModel.setGameIcon(gameModel
					.getGameIcon());

			downloadModel.setVersion(gameModel.getVersion());
			downloadModel.setVersionCode(gameModel.getVersionCode());
		} else {
			if (downloadModel.getState() != 0 &&
					downloadModel.getState() != 4) {
				downloadModel = null;
			}
		}
		
		final int netType = NetworkUtil.getNetType(this);
		final ConfigStore cs = ConfigStore.getInstance(this);
		// The size prompt needs a visible activity, a net type other than 4 and 1, the remind
		// setting on, and a game larger than 20 * 1024 * 1024 = 20971520 bytes. For example, a 30
		// MB game on net type 2 prompts, and a 10 MB game does not.
		if (activityContext != null && downloadModel != null && netType != 4 && netType != 1
				&& cs.getRemindTooLargeWithoutWifi() && downloadModel.getGameSize() > 20 * 1024 * 1024){
			String title = getResources().getString(R.string.title_tip);
			String promotion = getResources().getString(R.string.download_size_limit);
			
			String positiveText = getResources().getString(R.string.ok);
			String negativeText = getResources().getString(R.string.cancel);
			
			// The OK listener receives the task and autoStart. The cancel listener receives only
			// the application, so this method posts nothing on that path.
			AutoStartDownloadListener listenerOk = new AutoStartDownloadListener(this, autoStart,
					downloadModel);
			DismissDialogListener listenerCancel = new DismissDialogListener(this);
			DialogHelper.createDialog(activityContext, title, promotion, positiveText, 
					negativeText, listenerOk, listenerCancel).show();
		} else {
	        // arg1 carries autoStart as 1 or 0 in message 1001.
	        final int autoStartInt = autoStart ? 1 : 0;
			if (downloadModel != null) {
				Message msg = Message.obtain();
				msg.what = 1001;
				msg.obj = downloadModel;
				msg.arg1 = autoStartInt;
				postMessage(msg);
			}
		}
	}
	
	/**
	 * Each state-4 pending task goes to resumeDownload with autoStart true, which only posts a
	 * message from here.
	 */
	public final void resumePausedDownloads() {
		List<DownloadInfo> downloads = downloadTasks.getPendingTasks();
		for (DownloadInfo download : downloads) {
			if (download.getState() == 4) {
				resumeDownload(download.getId(), true);
			}
		}
	}
	
	/**
	 * Every pending task, in any state, is cancelled through cancelDownload.
	 */
	public final void cancelAllDownloads() {
		List<DownloadInfo> downloads = downloadTasks.getPendingTasks();
		for (DownloadInfo download : downloads) {
			cancelDownload(download.getId());
		}
	}
	
	/**
	 * Only updatable games with no task yet get one, and these start without the wifi-only prompt.
	 */
	public final void recoverDownloads() {
		List<GameModel> games = packageCache.getAllUpdatableTasks();
		for (GameModel game : games) {
			// Uses the same id formula as createDownload, so a game that already has a task is
			// skipped.
			int taskId = (game.getPackageName() + game.getVersionCode())
					.hashCode();
			DownloadInfo download = downloadTasks.findTaskById(taskId);
			if (download == null) {
				createDownload(game, true);
			}
		}
	}
	
	/**
	 * Only tasks under type 2 are found. autoStart true becomes arg1 1, which skips the wifi-only
	 * hold in handleDownloadRetry.
	 */
	public final void resumeDownload(int id, boolean autoStart) {
		DownloadInfo download = downloadTasks.findTask(2, id);
		if (download != null) {
			Message msg = Message.obtain();
			msg.what = 1004;
			msg.obj = download;
			msg.arg1 = autoStart ? 1 : 0;
			postMessage(msg);
		}
	}
	
	/**
	 * Games that already have a download task stay updatable. The others move to the ignored cache
	 * and the no-update table, and a single what-0 message is posted at the end.
	 */
	public final void ignoreAllUpdates() {
		List<GameModel> games = packageCache.getAllUpdatableTasks();
		for (GameModel game : games) {
			int taskId = (game.getPackageName() + game.getVersionCode())
					.hashCode();
			DownloadInfo download = downloadTasks.findTaskById(taskId);
			if (download == null) {
				// delete from updatable
				packageCache.removeUpdatableTask(game.getPackageName().hashCode());
				// add to ignored
				packageCache.addIgnoredTask(game);

				try {
					noUpdateDao.insert(game);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
        Message msg = Message.obtain();
        msg.what = 0;
        postMessage(msg);
	}
	
	/**
	 * Only type-2 tasks are stopped: message 1003 is posted with the task, and a STOP intent
	 * carries the id to DownloadService.
	 */
	public final void stopDownload(int id) {
		DownloadInfo download = downloadTasks.findTask(2, id);
		if (download != null) {
			Message msg = Message.obtain();
			msg.what = 1003;
			msg.obj = download;
			postMessage(msg);
			
			Intent stopServiceIntent = new Intent("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_STOP", null, this, DownloadService.class); 
			stopServiceIntent.putExtra("download_id", id);
			startService(stopServiceIntent);
		}
	}
	
	/**
	 * Unlike stopDownload, the lookup uses findTaskById, so a task in any list can be cancelled.
	 */
	public final void cancelDownload(int id) {
		DownloadInfo download = downloadTasks.findTaskById(id);
		if (download != null) {
			Message msg = Message.obtain();
			msg.what = 1006;
			msg.obj = download;
			postMessage(msg);
			
			Intent cancelServiceIntent = new Intent("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_CANCEL", null, this, DownloadService.class); 
			cancelServiceIntent.putExtra("download_id", id);
			startService(cancelServiceIntent);
		}
	}
	
	/**
	 * Each ignored game goes back to the updatable cache, and its no-update row is deleted by game
	 * id; one what-0 message follows.
	 */
	public final void restoreAllUpdates() {
		List<GameModel> games = packageCache.getAllIgnoredTasks();
		for (GameModel game : games) {
			// add to updatable
			packageCache.addUpdatableTask(game);
			// delete from ignored
			packageCache.removeIgnoredTask(game.getPackageName().hashCode()); 

			try {
				noUpdateDao.delete(game.getGameId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        Message msg = Message.obtain();
        msg.what = 0;
        postMessage(msg);
	}
	
	/**
	 * Rebuilds the store from the database, then cleans the temp directory. Message 1103 is posted
	 * in finally, so it is sent even if the cleanup throws.
	 */
	public final void refreshDownloads() {
		// clear all tasks
		downloadTasks.clearAll();
		
		List<Integer> downloadIds = new ArrayList<Integer>();
		
		List<DownloadInfo> downloads = downloadDatabase
				.loadAll();
		for (DownloadInfo download : downloads) {
			File downloadFile = new File(download.getSavePath());
			// A task whose file is gone is put in state 1, so the code below stops or resumes it.
			if (!downloadFile.exists()) {
				download.setState(1);
			}
	        downloadTasks.addTask(download);
	        downloadIds.add(download.getId());
        	
			// With net type 4, tasks in state 1 or 2 are stopped. Otherwise they are first set to
			// 4, the only state handleDownloadRetry accepts, and resumed with autoStart false so
			// the wifi-only setting still applies.
			if (NetworkUtil.getNetType(this) == 4 &&
					(download.getState() == 1 || 
					download.getState() == 2)) {
				stopDownload(download.getId());
			} else if (download.getState() == 1 || download.getState() == 2) {
				download.setState(4);
				resumeDownload(download.getId(), false);
			}
		}
		
		// delete useless files
		String saveDir = DownloadPaths.getTempDir();
		try {
			File [] files = new File(saveDir).listFiles();
			if (files != null) {
				for (File file : files) {
					// A file whose name is not a known id is deleted. Integer.parseInt throws on a
					// non-numeric name, and the catch then ends the cleanup.
					if (file.isFile() && !downloadIds.contains(Integer.parseInt(file.getName()))) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
	        Message msg = Message.obtain();
	        msg.what = 1103;
	        postMessage(msg);
		}
	}
	
	/**
	 * Applies the no-update table to the cache. Each stored game found in the updatable list, by
	 * GameModel equality, moves to the ignored cache.
	 */
	public final void reconcileTasks() {
		List<GameModel> ignoredList = noUpdateDao
				.loadAll();
		List<GameModel> updatableList = packageCache.getAllUpdatableTasks();
		// With no update, stale ignored rows stay in the database until a later call.
		if (updatableList.size() == 0) { 
			return;
		}
		if (ignoredList.size() != 0) {
			for (GameModel pack : ignoredList) {
				boolean found = false;
				// indexOf relies on GameModel equality. Ignored rows with no updatable match are
				// deleted from the database.
				int index = updatableList.indexOf(pack);
				if (index != -1) {
					found = true;
				}
				if (found) {
					packageCache.addIgnoredTask(pack);
					packageCache.removeUpdatableTask(pack.getPackageName().hashCode());
				} else {
					try {
						noUpdateDao.delete(pack.getGameId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Sends the CLOSE action; IFragmentActivity calls this when its last live activity is
	 * destroyed.
	 */
	public final void stopDownloadService() {
		Intent updateServiceStopdIntent = new Intent(
				"com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_CLOSE", null, this, DownloadService.class);
		startService(updateServiceStopdIntent);
	}

	/**
	 * Handles the success reply of the credit request from handleDownloadCompleted, which has
	 * request id 1; other ids are ignored.
	 */
	@Override
	public final void onResult(Object value, HttpResponse source) {
		switch(source.getRequestId()) {
        case 1:
        	JSONObject result= (JSONObject)value;
			int errno = -1;
			// errno defaults to -1, so a reply without it shows nothing. On 0, the int data goes
			// into the current_get_credits toast; a missing data field only prints the
			// JSONException.
			errno = result.optInt("errno", -1);
			if (errno == 0) {
				try {
					int data = result.getInt("data");
					ToolUtil.showToast(this,
							this.getResources().getString(R.string.current_get_credits,
									data + ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
