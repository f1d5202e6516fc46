/*
 * Gates the lottery draw button behind a login check and a confirmation dialog. The dialog's OK
 * button goes to LotteryConfirmDialogListener, which calls the fragment's sendAward; cancel has no
 * listener. Both paths use the fragment's activity, so the fragment must be attached.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;

final class LotteryExchangeClickListener implements View.OnClickListener {

	final LotteryFragment fragment;

	LotteryExchangeClickListener(LotteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The draw needs both a stored account and a visible logged-in layout.
		// Otherwise login opens with request code 1, whose result comes back to the fragment.
		if (!(AccountManager.getAccount(fragment.activity) != null && fragment.yetLoginLayout
				.getVisibility() == View.VISIBLE)) {
			fragment.startActivityForResult(new Intent(fragment.activity,
					LoginActivity.class), 1);
			return;
		} else {
			LotteryConfirmDialogListener confirmListener = new LotteryConfirmDialogListener(
					this);
			// The dialog body is lottery_dialog_content. The listener receives this object so it
			// can reach the fragment through it.
			Dialog dialog = DialogHelper.createDialog(fragment.activity,
					fragment.getString(R.string.title_tip),
					fragment.getString(R.string.lottery_dialog_content),
					fragment.getString(R.string.ok),
					fragment.getString(R.string.cancel),
					confirmListener, null);
			dialog.show();
			return;
		}
	}
}
