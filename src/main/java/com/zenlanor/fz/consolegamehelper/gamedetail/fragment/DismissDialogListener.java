/*
 * Click handler for the cancel button of the cancel-download dialog; it only dismisses the dialog.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{
	final FragmentGameDetail fragment;
	
	DismissDialogListener(FragmentGameDetail fragment) {
		this.fragment=fragment;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
