/*
 * Opens MyAwardActivity when AccountManager holds an account and LoginActivity otherwise. Unlike
 * LotteryExchangeClickListener, it does not also check that the logged-in layout is visible.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.lottery.MyAwardActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class MyAwardClickListener implements View.OnClickListener {

	final LotteryFragment fragment;

	MyAwardClickListener(LotteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (AccountManager.getAccount(fragment.activity) != null)
			ToolUtil.startActivity(fragment.activity, MyAwardActivity.class);
		else
			ToolUtil.startActivity(fragment.activity, LoginActivity.class);
	}
}
