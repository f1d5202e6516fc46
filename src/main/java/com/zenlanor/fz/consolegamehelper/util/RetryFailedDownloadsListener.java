/*
 * Dialog button listener that dismisses the dialog and posts a 1004 message for each given task
 * whose state is 4. It then turns off the application's network tip state.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.DialogInterface;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;

import java.util.Iterator;
import java.util.List;

final class RetryFailedDownloadsListener implements DialogInterface.OnClickListener {
	final CyouApplication app;
	final List tasks;
	RetryFailedDownloadsListener(final CyouApplication app, List tasks) {
		this.app = app;
		this.tasks = tasks;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			DownloadInfo task = (DownloadInfo) it.next();
			// Tasks in any other state are skipped; each qualifying task gets its own message,
			// with the task in obj.
			if (task.getState() == 4) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.what = 1004;
				app.postMessage(msg);
			}
		}
		app.networkTipState.setEnabled(false);
	}
}
