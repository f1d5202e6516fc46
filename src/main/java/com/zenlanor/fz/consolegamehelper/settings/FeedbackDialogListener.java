/*
 * Positive-button handler for the feedback success dialog; it dismisses the dialog and nothing
 * else.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.DialogInterface;

final class FeedbackDialogListener implements DialogInterface.OnClickListener{
	final FeedbackActivity activity;
	FeedbackDialogListener(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
