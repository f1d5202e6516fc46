/*
 * Asks for confirmation before logging out. On a tap it shows a dialog with the tip title, the
 * logout text and OK and cancel buttons. OK is wired to a LogoutConfirmListener, which reaches the
 * lottery fragment through this listener's field. Cancel gets no listener.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;

final class LogoutClickListener implements View.OnClickListener {

	final LotteryFragment fragment;

	LogoutClickListener(LotteryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		LogoutConfirmListener confirmListener = new LogoutConfirmListener(this);
		DialogHelper.createDialog(fragment.activity, fragment.getString(R.string.title_tip), fragment.getString(R.string.dialog_logout_context), fragment.getString(R.string.ok), fragment.getString(R.string.cancel), confirmListener, null).show();
	}
}
