/*
 * Performs the logout once the dialog opened by LogoutClickListener is confirmed. It clears the
 * stored account, shows the fragment's logged-out layout in place of the logged-in one, and
 * broadcasts "show_exclamation", which ExclamationReceiver turns into the visible badge on the
 * fifth tab.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.api.AccountManager;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final LogoutClickListener parentListener;
	
    LogoutConfirmListener(LogoutClickListener parentListener) {
        this.parentListener = parentListener;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
  		AccountManager.clearAccount(parentListener.fragment.activity);
		parentListener.fragment.noLoginLayout.setVisibility(View.VISIBLE);
		parentListener.fragment.yetLoginLayout.setVisibility(View.GONE);
		Intent intent = new Intent("show_exclamation");
		parentListener.fragment.activity.sendBroadcast(intent);
	}

}
