/*
 * Click handler that opens MyAwardActivity, using the LotteryActivity it was built with as the
 * starting context.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

/*
 * Description  点击我的奖品按钮的事件
 */
final class MyAwardClickListener implements View.OnClickListener {

	final LotteryActivity activity;

	MyAwardClickListener(LotteryActivity lotteryActivity) {
		activity = lotteryActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View aView) {
		ToolUtil.startActivity(activity, MyAwardActivity.class);
	}
}
