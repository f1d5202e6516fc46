/*
 * Opens IntegralRuleActivity from the lottery fragment's activity on each tap. It holds no state
 * beyond the fragment reference, whose activity must be set.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lottery.IntegralRuleActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class IntegralRuleClickListener implements View.OnClickListener {

	final LotteryFragment fragment;

	IntegralRuleClickListener(LotteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ToolUtil.startActivity(fragment.activity, IntegralRuleActivity.class);
	}
}
