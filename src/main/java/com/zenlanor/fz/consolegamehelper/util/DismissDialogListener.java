/*
 * Dialog button listener that only dismisses the dialog; onClick does not use the stored
 * application.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final CyouApplication app;

	DismissDialogListener(final CyouApplication app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
