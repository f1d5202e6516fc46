/*
 * Calls the lottery fragment's sendAward once the dialog opened by LotteryExchangeClickListener is
 * confirmed. The button index is not checked.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.DialogInterface;

final class LotteryConfirmDialogListener implements DialogInterface.OnClickListener {
	final LotteryExchangeClickListener parentListener;

	LotteryConfirmDialogListener(LotteryExchangeClickListener parentListener) {
		this.parentListener = parentListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parentListener.fragment.sendAward();
	}
}
