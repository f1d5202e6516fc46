/*
 * Broadcast receiver that forwards package install and removal events to the application as
 * messages: 1008 when a package is added and 1009 when one is removed, each carrying the bare
 * package name. Any other action is ignored.
 */
package com.zenlanor.fz.consolegamehelper.api.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

//////////////////////////////////////////////
//           更新插件游戏安装状态变化           //
//////////////////////////////////////////////
public class PackageReceiver extends BroadcastReceiver {

	/** Log tag. */
	private static final String TAG = PackageReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (null != intent) {
			CyouApplication data = (CyouApplication) context
					.getApplicationContext();
			String action = intent.getAction();
			// The data string has the form package:name, and the regex strips that leading prefix,
			// so package:com.example.game becomes com.example.game.
			String packageName = intent.getDataString().replaceAll(
					"^(package\\:)", "");
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				Message msg = Message.obtain();
				msg.what = 1008;
				msg.obj = packageName;
				data.postMessage(msg);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				Message msg = Message.obtain();
				msg.what = 1009;
				msg.obj = packageName;
				data.postMessage(msg);
			}
		}
	}

}
