/*
 * Offers two buttons that both mark the first app open as done and continue into MainActivity. One
 * of them adds is_lottery=4 to the extras bundle. The back key also opens MainActivity. Each
 * button and the back key finish this screen, so it is not left behind the main screen.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

public class LotteryFlashActivity extends BaseActivity implements View.OnClickListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View aView) {
		Bundle b = new Bundle();
		// The flag is set on any click, before the button id is checked.
		ConfigStore.getInstance(this).markFirstOpenAppDone();
		if (aView.getId() == R.id.btn_gotomain) {
			ToolUtil.startActivity(LotteryFlashActivity.this, MainActivity.class, b);
			LotteryFlashActivity.this.finish();
		} else if (aView.getId() == R.id.btn_gotolottery) {
			b.putInt("is_lottery", 4);
			ToolUtil.startActivity(LotteryFlashActivity.this, MainActivity.class, b);
			LotteryFlashActivity.this.finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_flash_activity);
		Button gotoMainBtn = (Button) findViewById(R.id.btn_gotomain);
		gotoMainBtn.setOnClickListener(this);
		Button gotoLottery = (Button) findViewById(R.id.btn_gotolottery);
		gotoLottery.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to MainActivity without the extras bundle and without marking the first
			// open as done.
			ToolUtil.startActivity(LotteryFlashActivity.this, MainActivity.class);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
