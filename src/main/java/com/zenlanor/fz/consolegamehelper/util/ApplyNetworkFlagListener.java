/*
 * Dialog button listener that closes the dialog and then turns off the application's network tip
 * state with setEnabled(false).
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.DialogInterface;

final class ApplyNetworkFlagListener implements DialogInterface.OnClickListener {
	final CyouApplication app;

	ApplyNetworkFlagListener(final CyouApplication app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		app.networkTipState.setEnabled(false);
	}
}
