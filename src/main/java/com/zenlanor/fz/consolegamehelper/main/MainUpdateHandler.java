/*
 * Receives the result of a version check for MainActivity. Every message first dismisses the
 * progress dialog if it is showing. Message 1 carries an UpgradeInfo and shows a dialog whose OK
 * runs UpdateConfirmListener. Messages 2 and 3 show a toast only when upgradeChecking is set.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AppInfo;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

final class MainUpdateHandler extends Handler {

	final MainActivity activity;

	MainUpdateHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		switch (message.what) {
		case 1:
			UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
			// The text is find_new_version filled with the installed version name and the new
			// version, followed directly by the description with no separator.
			String text = activity.getString(R.string.find_new_version,
					AppInfo.getVersionName(activity), upgradeInfo.getVersion())
					+ upgradeInfo.getDesc();
			String okText = activity.getString(R.string.ok);
			String laterText = activity.getString(R.string.remind_next);
			UpdateConfirmListener confirmListener = new UpdateConfirmListener(
					this, upgradeInfo);
			Dialog dialog = DialogHelper.createDialog(activity, activity.getString(R.string.update_version), text, okText,
					laterText, confirmListener, null);
			dialog.show();
			break;
		case 2:
			if (activity.upgradeChecking)
				Toast.makeText(activity,R.string.upgrade_no_upgrade, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if (activity.upgradeChecking)
				Toast.makeText(activity, R.string.upgrade_detect_fails, Toast.LENGTH_SHORT).show();
			break;
		}
		// Cleared after every message, so later checks stay silent unless the menu sets the flag
		// again.
		activity.upgradeChecking = false;
	}
}
