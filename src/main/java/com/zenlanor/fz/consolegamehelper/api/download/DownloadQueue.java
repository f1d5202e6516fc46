/*
 * Runs install tasks one at a time. addDownload appends a DownloadInfo to pending and posts
 * message 1010; if nothing is running, startNext launches an InstallTask for the oldest entry.
 * When that task ends it calls startNext again and then onTaskFinished, which counts activeCount
 * down and posts 1013 once every enqueued task is done. A null currentTask means the queue is
 * idle.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.Context;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import java.util.ArrayList;
import java.util.List;

//////////////////////////////////////////////
// 下载对列                                  //
//////////////////////////////////////////////
public final class DownloadQueue {

	private static boolean cancelled = false;
	private InstallTask currentTask;
	private List pending = null;
	/**
	 * Counts tasks that have been enqueued but have not finished, including the one running now.
	 */
	private volatile int activeCount;
	/** Application data. */
	CyouApplication app;

	/**
	 * Initialize a new queue with the specified context.
	 * 
	 * @param context
	 *            context
	 */
	public DownloadQueue(Context context) {
		this.app = (CyouApplication) context.getApplicationContext();
		this.pending = new ArrayList();
	}

	/**
	 * Marks this queue as cancelled.
	 */
	private synchronized void markCancelled() {
		cancelled = true;
	}

	/**
	 * To be called by an {@link InstallTask} when it finishes. Decrements the
	 * active count and posts a message once no task is left.
	 */
	final synchronized void onTaskFinished() {
		// The guard keeps the count from going below zero if a finish is reported more often than
		// tasks were enqueued.
		if (activeCount > 0) {
			--activeCount;

			if (activeCount == 0) {
				Message msg = Message.obtain();
				msg.what = 1013;
				app.postMessage(msg);
			}
		}
	}

	private synchronized void enqueue(DownloadInfo task) {
		activeCount++;
		pending.add(task);
		Message msg = Message.obtain();
		msg.what = 1010;
		msg.obj = task;
		app.postMessage(msg);
		// Work starts here only when the queue is idle. Otherwise the running InstallTask reaches
		// this task through startNext when it finishes.
		if (currentTask == null) {
			this.startNext();
		}
	}

	/**
	 * Dequeues the next pending task and runs it.
	 */
	final synchronized void startNext() {
		if (pending.size() > 0) {
			DownloadInfo task = (DownloadInfo) pending.remove(0);

			currentTask = new InstallTask(this);
			currentTask.execute(task);
		} else {
			// Setting currentTask to null marks the queue as idle, so the next enqueue starts its
			// task at once.
			currentTask = null;
		}
	}

	public final void addDownload(DownloadInfo task) {
		// Any exception during enqueueing is printed and swallowed, so the caller gets no sign
		// that the task was not queued.
		try {
			if (DownloadQueue.cancelled) {
				this.markCancelled();
			}
			this.enqueue(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
