/*
 * Runs when the update dialog built by MainUpdateHandler is confirmed. It passes the handler's
 * activity and the UpgradeInfo from message 1 to MainActivity.showUpgradeDialog. The button index
 * is not checked.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.DialogInterface;

import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final MainUpdateHandler handler;
	final UpgradeInfo updateInfo;

	UpdateConfirmListener(MainUpdateHandler handler,
			UpgradeInfo updateInfo) {
		this.handler = handler;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.showUpgradeDialog(handler.activity, updateInfo);
	}
}
