/*
 * Runs on the Timer's thread and only posts message 1 to the fragment's handler, so the winner
 * view update runs on the handler's thread.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.os.Message;

import java.util.TimerTask;

final class LotteryTickTask extends TimerTask {

	final LotteryFragment fragment;

	LotteryTickTask(LotteryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		fragment.handler.sendMessage(message);
	}
}
