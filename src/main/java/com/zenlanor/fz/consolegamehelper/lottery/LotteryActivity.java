/*
 * Shows a scratch-card result. onCreate reads the errno extra to pick the won or not-won panel,
 * registers this activity as the scratch area's Callback, and attaches the share and my-award
 * click listeners. The back panel stays hidden, and the back key is swallowed, until onDone makes
 * the panel visible. The share listeners read hasAwardLayout and awardName directly, which is why
 * those two fields are package-private.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.util.ui.Callback;
import com.zenlanor.fz.consolegamehelper.util.ui.ScratchArea;

/*
 * Description 刮刮卡中奖结果页面
 */
public class LotteryActivity extends Activity implements Callback {

	LinearLayout hasAwardLayout;

	private LinearLayout noAwardLayout;

	private LinearLayout lotteryBackLayout;

	private TextView awardNameView;

	private TextView successToAwardView;

	/**
	 * Stays null unless errno is 0; ShareClickListener checks for that before building its dialog
	 * text.
	 */
	String awardName;

	private ScratchArea scratchArea;

	/*
	 * 构造分享纯文本的选择器Intent
	 */
	static Intent createShareIntent(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser with an empty title makes the system show an app picker rather than going
		// straight to a default handler.
		return Intent.createChooser(intent, "");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlanor.fz.consolegamehelper.util.ui.Callback#onDone()
	 */
	@Override
	public final void onDone() {
		lotteryBackLayout.setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_activity);
		scratchArea = (ScratchArea) findViewById(R.id.ivScratchArea);
		lotteryBackLayout = (LinearLayout) findViewById(R.id.linearLotteryBack);
		hasAwardLayout = (LinearLayout) findViewById(R.id.linearHasAward);
		noAwardLayout = (LinearLayout) findViewById(R.id.linearNoAward);
		awardNameView = (TextView) findViewById(R.id.tvAwardName);
		successToAwardView = (TextView) findViewById(R.id.tvSuccessToAward);
		scratchArea.init();
		scratchArea.setListener(this);

		TitleView global_title = (TitleView) this.findViewById(R.id.global_title);
		Resources res = getResources();
		global_title.setCenterTitle(res.getString(R.string.scratch_top));
		global_title.hideBackButton();

		// A missing extra defaults to -1, so only an explicit errno of 0 shows the award. For
		// example, errno 3 and no extra at all both show the no-award panel.
		int errorCode = getIntent().getIntExtra("errno", -1);

		if (errorCode == 0) {
			awardName = getIntent().getStringExtra("award");
			awardNameView.setText(awardName);
			hasAwardLayout.setVisibility(View.VISIBLE);
			noAwardLayout.setVisibility(View.GONE);
		} else {
			hasAwardLayout.setVisibility(View.GONE);
			noAwardLayout.setVisibility(View.VISIBLE);
		}

		lotteryBackLayout.setOnClickListener(new ShareClickListener(this));
		successToAwardView.setOnClickListener(new MyAwardClickListener(this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 没有刮完之前屏蔽返回键
			if (lotteryBackLayout.getVisibility() != View.VISIBLE) {
				return true;
			}
			// Once the card is scratched, back finishes the activity and still passes the event on
			// to the superclass.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
