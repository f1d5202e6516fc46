/*
 * Turns each connectivity broadcast into a message posted through the application's postMessage.
 * The handling then happens wherever that message is dispatched.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Posts 1301 on each connectivity change, which MessageDispatchHandler routes to
 * handleNetworkChanged.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final CyouApplication app;

	NetworkChangeReceiver(final CyouApplication app) {
		this.app = app;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Message.obtain takes a pooled message. Nothing from the intent is copied, so the message
		// carries only its what code.
		Message msg = Message.obtain();
		msg.what = 1301;
		app.postMessage(msg);
	}
}
