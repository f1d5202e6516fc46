/*
 * Passes each message arriving on this handler's looper to the wrapped activity's handleMessage,
 * and drops it once the activity reports it is finishing.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	final IFragmentActivity activity;
	
	public ActivityHandler(IFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			switch (msg.what) {
			default:
				activity.handleMessage(msg);
				break;
			}
		}
	}
}
