/*
 * Android service that turns start intents into calls on one DownloadScheduler. Each intent
 * carries an action and an int extra, download_id. A request action looks the task up in the
 * application's task store and enqueues it; cancel and stop cancel or pause that id; close cancels
 * everything. Binding is not supported, since onBind returns null.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

//////////////////////////////////////////////////////////////////
// Service类，用于启动下载任务线程(DownloadThread)对下载队列进行管理 //
//      下载插件每个下载任务启动的DownloadThread实例化			//
//			方式见DownloadScheduler								//
//////////////////////////////////////////////////////////////////
public class DownloadService extends Service {

	/** Log tag. */
	private static final String TAG = DownloadService.class.getName();

	private DownloadScheduler downloadHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once for each service instance, so every intent shares the same running and
		// waiting lists.
		this.downloadHandler = new DownloadScheduler(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if ((null != intent)) {
			String action = intent.getAction();
			// The value is -1 when the extra is missing. Such intents are ignored unless the
			// action is close, which needs no id.
			int id = intent.getIntExtra("download_id", -1);
			// 没有Id不进行下载，关闭除外
			if (id != -1
					|| "com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_CLOSE"
							.equals(action)) {
				CyouApplication app = (CyouApplication) getApplicationContext();
				if ("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_REQUEST"
						.equals(action)) {
					// Only tasks already held by the application's task store can be started. An
					// unknown id is dropped without notice.
					DownloadInfo task = app.getDownloadTasks().findTaskById(id);
					if (task != null) {
						this.downloadHandler.enqueue(task);
					}
				} else if ("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_CANCEL"
						.equals(action)) {
					this.downloadHandler.cancelById(id);
				} else if ("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_STOP"
						.equals(action)) {
					this.downloadHandler.pauseById(id);
				} else if ("com.zenlanor.fz.consolegamehelper.ACTION_SERVICE_DOWNLOAD_CLOSE"
						.equals(action)) {
					this.downloadHandler.cancelAll();
				}
			}
		}
	}

}
