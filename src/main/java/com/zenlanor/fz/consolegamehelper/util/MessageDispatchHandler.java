/*
 * Routes messages on the given looper in two steps. First, known codes (1001 to 1012, and 1301)
 * are handed to the matching CyouApplication method. Then the same message goes to each registered
 * listener handler, unless arg1 is 1000.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MessageDispatchHandler extends Handler {
	
	final CyouApplication app;
	private List listeners;
	
	public MessageDispatchHandler(final CyouApplication app, Looper looper) {
		super(looper);
		listeners = new ArrayList();
		this.app = app;
	}
	
	final void addListener(Handler handler) {
		// New listeners go to the front, so the most recently added handler sees each message
		// first.
		listeners.add(0, handler);
	}

	final void removeListener(Handler handler) {
		listeners.remove(handler);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1010:
				CyouApplication.markInstalling(msg);
				break;

			case 1002:
				app.handleDownloadCompleted(msg);
				break;

			case 1005:
				app.handleDownloadDoing(msg);
				break;

			case 1003:
			case 1007:
				app.handleDownloadStop(msg);
				break;

			case 1006:
				app.handleDownloadCancel(msg);
				break;

			case 1004:
				app.handleDownloadRetry(msg);
				break;

			case 1008:
				app.handlePackageAdded(msg);
				break;

			case 1001:
				app.handleDownloadNew(msg);
				break;

			case 1009:
				app.handlePackageRemoved(msg);
				break;

			case 1011:
				app.handleInstall(msg);
				break;

			case 1012:
				CyouApplication.handleIgnoredMessage();
				break;

			case 1301:
				app.handleNetworkChanged();
				break;
			}
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				// Calls each listener's handleMessage directly on this looper's thread instead of
				// posting to the listener's own looper.
				Handler handler = (Handler) i.next();
				// An arg1 of 1000 suppresses delivery to listeners but not the application step
				// above; unknown what codes skip the switch and still reach listeners.
				if (1000 != msg.arg1)
					handler.handleMessage(msg);
			}

		} catch (Exception ex) {
			// An exception from any step stops delivery to the remaining listeners for this
			// message and is only printed.
			ex.printStackTrace();
		}
	}
}
