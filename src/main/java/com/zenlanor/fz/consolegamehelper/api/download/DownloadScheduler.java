/*
 * Runs downloads for DownloadService. At most three DownloadThread instances are kept in the
 * running list; the rest wait in the waiting list in arrival order. enqueue skips an id that is
 * already in either list. cancelById, pauseById and onDownloadFinished each take a thread out of
 * running and promote the head of waiting, so a free slot is filled at once. The public methods
 * are synchronized on the scheduler because onDownloadFinished is called from the download threads
 * while the others come from the service.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.os.Handler;

import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

//////////////////////////////////////////////
//   服务启动消息触发后，管理下载任务线程       //
//          使用方式：启动下载线程            //
// 		1.添加代表线程的DownloadInfo到下载队列   //
//      2.从队列中取出任务，实例化DownloadThread//
//      3.再将DownloadThread加入到运行对列中   //
//      4.如果运行队列未达上限，则立联启动DownloadThread//
//        开始下载                            //
//////////////////////////////////////////////
public class DownloadScheduler extends Handler {

	/** Log tag. */
	private static final String TAG = DownloadScheduler.class.getName();

	/** Maximum number of concurrent downloads. */
	private final int maxConcurrent = 3;

	/** Number of active downloads. */
	private int runningCount = 0;

	/** Running download list. */
	private List running = new Vector();

	/** Wait download list. */
	private List waiting = new Vector();

	private DownloadService service;

	public DownloadScheduler(DownloadService service) {
		this.service = service;
	}

	/**
	 * Promotes the oldest waiting thread. It does not check maxConcurrent, so it is called only
	 * right after one entry has left running, which keeps running at three or fewer.
	 */
	private void startNextWaiting() {
		if (this.waiting.size() > 0) {
			DownloadThread task = (DownloadThread) this.waiting.remove(0);
			this.running.add(task);
			task.startDownload();
		}
	}

	private synchronized void incrementRunning() {
		this.runningCount += 1;
	}

	private synchronized void decrementRunning() {
		if (this.runningCount > 0) {
			this.runningCount -= 1;
		}
	}

	/**
	 * 外部服务调用关闭应用的时候取消下载线程
	 * 
	 * */
	public final synchronized void cancelAll() {
		// Waiting threads were never started, so clearing the list is enough. Each running thread
		// is closed and removed until the list is empty.
		this.waiting.clear();
		while (this.running.size() > 0) {
			DownloadThread task = (DownloadThread) this.running.get(0);
			task.cancelDownload();
			this.running.remove(task);
		}
		// Set straight to zero, because neither the cleared waiting entries nor the removed
		// running ones were counted down one by one.
		this.runningCount = 0;
	}

	public final synchronized void cancelById(int id) {
		// The Vector is changed inside the iterator loop, but break follows at once, so the
		// iterator never advances after the change.
		Iterator items = this.running.iterator();
		boolean isRunning = false;
		while (items.hasNext()) {
			DownloadThread item = (DownloadThread) items.next();
			if (item.getInfo().getId() == id) {
				item.cancelDownload();
				this.running.remove(item);
				decrementRunning();
				startNextWaiting();
				isRunning = true;
				break;
			}
		}

		// A waiting thread was never started, so it is simply dropped. No slot is freed, so
		// nothing is promoted.
		if (!isRunning) {
			Iterator waits = this.waiting.iterator();
			while (waits.hasNext()) {
				DownloadThread taskx = (DownloadThread) waits.next();
				if (taskx.getInfo().getId() == id) {
					this.waiting.remove(taskx);
					decrementRunning();
					break;
				}
			}
		}

	}

	public final synchronized void enqueue(DownloadInfo task) {

		// Example: with three ids running, a fourth new id goes to waiting, and enqueueing any of
		// those four ids again does nothing.
		Integer id = Integer.valueOf(task.getId());
		boolean isFound = false;
		for (Iterator it = this.running.iterator(); it.hasNext();) {
			DownloadThread item = (DownloadThread) it.next();
			if (item.getInfo().getId() == id.intValue()) {
				isFound = true;
				break;
			}
		}

		if (!isFound) {
			for (Iterator it2 = this.waiting.iterator(); it2.hasNext();) {
				DownloadThread item2 = (DownloadThread) it2.next();
				if (item2.getInfo().getId() == id.intValue()) {
					isFound = true;
					break;
				}
			}
		}

		if (!isFound) {

			// runningCount counts every accepted task, whether running or waiting. The choice
			// between running and waiting below uses running.size(), not this count.
			incrementRunning();

			CyouApplication app = (CyouApplication) this.service
					.getApplicationContext();
			DownloadThread downloadTask = new DownloadThread(app, this, task);

			// Add to running or wait depending on if we can run it now.
			if (running.size() < maxConcurrent) {
				running.add(downloadTask);
				downloadTask.startDownload();
			} else {
				waiting.add(downloadTask);
			}
		}
	}

	/**
	 * 暂停下载
	 * 
	 * @param id
	 * */
	public final synchronized void pauseById(int id) {
		// Works like cancelById, except that a running thread is stopped with pauseDownload
		// instead of closed. A later enqueue of the same id builds a new DownloadThread.
		boolean isFound = false;
		for (Iterator it = this.running.iterator(); it.hasNext();) {
			DownloadThread item = (DownloadThread) it.next();
			if (item.getInfo().getId() == id) {
				item.pauseDownload();
				this.running.remove(item);
				decrementRunning();
				startNextWaiting();
				isFound = true;
				break;
			}
		}

		if (!isFound) {
			for (Iterator waits = this.waiting.iterator(); waits.hasNext();) {
				DownloadThread taskx = (DownloadThread) waits.next();
				if (taskx.getInfo().getId() == id) {
					this.waiting.remove(taskx);
					decrementRunning();
					break;
				}
			}
		}

	}

	/**
	 * Called by DownloadThread.run after it posts its result. Closing the finished thread's
	 * downloader releases it. If cancel or pause already removed this id, the loop finds nothing
	 * and no extra waiting thread is promoted.
	 */
	public final synchronized void onDownloadFinished(int id) {
		// remove from running
		for (Iterator it = this.running.iterator(); it.hasNext();) {
			DownloadThread item = (DownloadThread) it.next();
			if (item.getInfo().getId() == id) {
				item.cancelDownload();
				this.running.remove(item);
				decrementRunning();
				// start next task
				this.startNextWaiting();
				break;
			}
		}
	}
}
