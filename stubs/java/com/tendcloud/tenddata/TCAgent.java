// Stand-in for the TalkingData analytics agent, which is not served: it only logs the page and
// event calls the app makes, and sends nothing anywhere.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TCAgent {

	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
