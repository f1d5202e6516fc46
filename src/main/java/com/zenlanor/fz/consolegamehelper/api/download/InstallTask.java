/*
 * Installs a downloaded package in the background by running pm install through su, on behalf of
 * DownloadQueue. doInBackground builds the command, adding -r when the package manager already
 * knows the package. It marks the task failed when the file is missing, the shell exits with a
 * non-zero code, or an exception is thrown. onPostExecute then posts 1011 or 1012 with the task
 * and hands control back to the queue.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;

final class InstallTask extends AsyncTask {

	/** Queue that this task belongs to. */
	final DownloadQueue queue;

	/** Whether the install failed. */
	private boolean failed;

	InstallTask(DownloadQueue queue) {
		this.queue = queue;
	}

	/** Wraps a value in single quotes so the shell passes it as one literal argument. */
	private static String shellQuote(String value) {
		// Each single quote inside the value becomes '\'' so that, for example, a'b becomes
		// 'a'\''b'. Spaces and quotes in the path therefore reach pm unchanged.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	protected final Object doInBackground(Object... params) {

		DownloadInfo task = (DownloadInfo)params[0];
		File saveFile = new File(task.getSavePath());
		String cmd = "pm install ";
		PackageManager pm = queue.app.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package; the catch
			// absorbs it and the command stays without -r. GET_UNINSTALLED_PACKAGES also matches
			// packages that were removed with their data kept.
			PackageInfo info = pm.getPackageInfo(task.getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				cmd += "-r ";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!saveFile.exists()) {
			this.failed = true;
		} else {
			Process process = null;
			try {
				process = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(
						process.getOutputStream());
				// The command goes to su's standard input followed by exit, so waitFor returns
				// once the shell has run it.
				os.writeBytes(cmd + shellQuote(saveFile.getAbsolutePath()) + "\n");
				os.writeBytes("exit\n");
				os.flush();
				process.waitFor();
				int exitValue = process.exitValue();
				if (exitValue != 0) {
					failed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.failed = true;
			} finally {
				if (null != process) {
					// destroy runs whether or not the install succeeded, which releases the su
					// process.
					process.destroy();
				}
			}
		}

		return task;
	}

	@Override
	protected final void onPostExecute(Object task) {
		if (this.failed) {
			Message msg = Message.obtain();
			msg.what = 1011;
			msg.obj = task;
			queue.app.postMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = 1012;
			msg.obj = task;
			queue.app.postMessage(msg);
		}

		// startNext first starts the next pending install, then onTaskFinished counts down. If
		// this was the last task, the count reaches 0 and message 1013 is posted.
		queue.startNext();
		queue.onTaskFinished();
	}
}
