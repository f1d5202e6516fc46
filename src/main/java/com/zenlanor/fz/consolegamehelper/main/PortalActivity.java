/*
 * Launch screen that starts CyouService and then opens either LotteryFlashActivity on the first
 * app open or MainActivity, then finishes. When the picture cache holds more than 50 MB (1024 *
 * 1024 * 50 = 52,428,800 bytes), a SplashThread is started instead of posting run with a 1500 ms
 * delay.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lottery.LotteryFlashActivity;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.FileUtil;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

/**
 * 启动界面
 */
public class PortalActivity extends BaseActivity implements Runnable {

	private static final String TAG = PortalActivity.class.getName();

	private Handler handler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_activity);

		handler = new Handler();

		if( FileUtil.getFileSize(StoragePaths.picCacheDir) > 1024 * 1024 * 50) {
			SplashThread splashThread = new SplashThread(this);
			splashThread.start();
		} else {
			handler.postDelayed(this, 1500);
		}

		Intent intent = new Intent(this, CyouService.class);
		startService(intent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void run() {
		// The first-open flag from ConfigStore picks the next screen.
		if( ConfigStore.getInstance(this).getFirstOpenApp() ) {
			startActivity(new Intent(this, LotteryFlashActivity.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including back, is consumed, so the splash screen cannot be left by a key
		// press.
		return true;
	}
}
