package com.zenlanor.fz.consolegamehelper.main;

import android.os.Handler;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.lottery.model.Winner;

final class LotteryHandler extends Handler {

	final LotteryFragment fragment;

	LotteryHandler(LotteryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			fragment.winnerView.startAnimation(fragment.translateAnim);
			// Advances while winnerIndex is below size - 1. With 3 winners, index 2 is the last
			// one, and the next tick starts again at index 0.
			if (fragment.winnerIndex < fragment.winners.size() - 1)
				fragment.winnerIndex = fragment.winnerIndex + 1;
			else
				fragment.winnerIndex = 0;
			fragment.winnersText.setText(((Winner) fragment.winners
					.get(fragment.winnerIndex)).getContent());
			fragment.winnerTimeText.setText(((Winner) fragment.winners
					.get(fragment.winnerIndex)).getTime());
		}
		super.handleMessage(message);
	}
}
