/*
 * Carries out one download on its own thread. run sets up a FileDownloader with the task's URL and
 * save path, executes it, and reports progress and the outcome as messages posted through the
 * application. The scheduler creates the thread, starts it with startDownload, and may stop or
 * close the downloader from another thread. When execute returns, run tells the scheduler so that
 * the slot is freed.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.os.Message;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.lib.http.FileDownloader;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ProgressListener;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

//////////////////////////////////////////////
//                下载插件                    //
//////////////////////////////////////////////
public class DownloadThread extends Thread implements ProgressListener {

	/** Log tag. */
	private static final String TAG = DownloadThread.class.getName();
	private CyouApplication app;
	private DownloadInfo info;
	private DownloadScheduler scheduler;
	/**
	 * Marked volatile because cancelDownload and pauseDownload read it on the scheduler's calling
	 * thread while run uses it on this thread.
	 */
	private volatile FileDownloader downloader;

	public DownloadThread(CyouApplication app, DownloadScheduler handler,
			DownloadInfo info) {
		this.app = app;
		this.scheduler = handler;
		this.info = info;
		// Made before the thread runs, so a stop or cancel that comes first still reaches it.
		this.downloader = new FileDownloader(app);
	}

	public final DownloadInfo getInfo() {
		return this.info;
	}

	@Override
	public final void onProgress(HttpResponse httpResp, long curSize,
			long totalSize) {
		// Sizes arrive as long and are narrowed to int, so a value above 2,147,483,647 bytes
		// wraps. Each call posts message 1005 with the same DownloadInfo instance, so receivers
		// see its latest sizes.
		this.info.setDownloadSize((int) curSize);
		this.info.setFileSize((int) totalSize);
		Message msg = Message.obtain();
		msg.what = 1005;
		msg.obj = this.info;
		app.postMessage(msg);
	}

	public final void startDownload() {
		// Thread.start may be called only once per thread, so a paused DownloadThread cannot be
		// restarted.
		super.start();
	}

	public final void cancelDownload() {
		if (this.downloader != null) {
			this.downloader.close();
		}
	}

	public final void pauseDownload() {
		if (this.downloader != null) {
			this.downloader.stop();
		}
	}

	@Override
	public void run() {
		this.downloader.setUrl(this.info.getDownloadUrl());
		this.downloader.setTempFilePath(this.info.getSavePath());
		this.downloader.setProgressListener(this);
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, which is one day.
		this.downloader.setReadTimeout(24 * 60 * 60 * 1000);
		// execute blocks until the download ends. true posts message 1002 and false posts 1007,
		// each carrying this task.
		if (downloader.execute()) {
			Log.d(TAG, "success");
			Message msg = Message.obtain();
			msg.what = 1002;
			msg.obj = this.info;
			app.postMessage(msg);
		} else {
			Log.d(TAG, "fail");
			Message msg = Message.obtain();
			msg.what = 1007;
			msg.obj = this.info;
			app.postMessage(msg);
		}

		// Runs after either outcome, so the scheduler always removes this thread and promotes a
		// waiting one.
		this.scheduler.onDownloadFinished(info.getId());
	}

}
