/*
 * Dialog button listener that dismisses the dialog. When a download task was given, it then posts
 * message 1001 to the application, carrying the task in obj and the auto-start choice in arg1.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.DialogInterface;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;

final class AutoStartDownloadListener implements DialogInterface.OnClickListener {
	final CyouApplication app;
	final DownloadInfo task;
	final boolean autoStart;
	AutoStartDownloadListener(final CyouApplication app, boolean autoStart, DownloadInfo task) {
		this.app = app;
		this.autoStart = autoStart;
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 在发送继续下载消息时，将autoStart信息通过arg1进行传递
		int arg1 = (autoStart ? 1 : 0);
		
		// A null task only dismisses the dialog; no message is posted.
		if (task != null) {
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = task;
			msg.arg1 = arg1;
			app.postMessage(msg);
		}
	}
}
