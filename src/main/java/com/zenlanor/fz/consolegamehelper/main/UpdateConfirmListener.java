package com.zenlanor.fz.consolegamehelper.main;

import android.content.DialogInterface;

import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final MainUpdateHandler handler;
	final UpgradeInfo updateInfo;

	UpdateConfirmListener(MainUpdateHandler mainupdatehandler,
			UpgradeInfo upgradeinfo) {
		handler = mainupdatehandler;
		updateInfo = upgradeinfo;
	}

	/**
	 * Starts the upgrade with the info shown in the dialog. The "remind next" button has no
	 * listener.
	 */
	@Override
	public void onClick( DialogInterface dialoginterface, int paramInt) {
		MainActivity.showUpgradeDialog(handler.activity, updateInfo);
	}
}
