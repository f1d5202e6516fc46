/*
 * Opens LoginActivity from the lottery fragment's activity on every tap. Unlike
 * MyAwardClickListener, it does not first check for a stored account.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class LotteryLoginClickListener implements View.OnClickListener {

	final LotteryFragment fragment;

	LotteryLoginClickListener(LotteryFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		ToolUtil.startActivity(fragment.activity, LoginActivity.class);
	}
}
