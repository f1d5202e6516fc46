/*
 * Robolectric tests of the settings list, read through the "console_config" preferences: wifi-only
 * downloading, its link to the large-download reminder, and silent install requiring root.
 * DeviceRoot shadows ToolUtil.hasRootPermission with a static flag the tests set, and
 * instrumentedPackages covers the util package so the shadow can apply to ToolUtil.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.IphoneCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.DeviceRoot.class, instrumentedPackages = "com.zenlanor.fz.consolegamehelper.util")
public class SettingsTest {

	/**
	 * Ends with ";", so steps can follow directly.
	 */
	private static final String SETTINGS = "click:btn_gotomain;click:negative_button;key:MENU;click:main_menu_settings;";

	/** The device's answer to "su": this host's own root would decide it otherwise. */
	@Implements(ToolUtil.class)
	public static class DeviceRoot {
		/**
		 * Shared by all tests and false until a test sets it.
		 */
		static boolean root;

		@Implementation
		protected static boolean hasRootPermission() {
			return root;
		}
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("console_config", 0);
	}

	@Test
	public void wifiOnlyIsKeptAndHoldsADownloadOffWifi() {
		AppDriver app = AppDriver.launch();
		// Turns on wifi-only in row 2, switches to a mobile network and starts a download from
		// ranking row 0.
		app.run(SETTINGS + "item:setting_lv_1:2;back;net:mobile;tab:2;wait:500;row:viewpager:0:ranking_game_list_item_download_btn;wait:1000");
		assertTrue(prefs().getBoolean("config_download_in_wifi", false));
		CyouApplication application = (CyouApplication) RuntimeEnvironment.getApplication();
		assertFalse(application.getDownloadTasks().getPendingTasks().isEmpty());
		for (Object task : application.getDownloadTasks().getPendingTasks()) {
			// Every pending task has state 4 instead of running.
			assertEquals(4, ((DownloadInfo) task).getState());
		}
	}

	@Test
	public void wifiOnlyTurnsTheReminderOffOnScreenAndInItsRow() {
		AppDriver app = AppDriver.launch();
		// Toggles the reminder in row 1, then turning on wifi-only in row 2 switches the reminder
		// off again.
		app.run(SETTINGS + "item:setting_lv_1:1;item:setting_lv_1:2");
		assertFalse(prefs().getBoolean("config_remind_too_lardge_without_wifi", true));
		// The reminder's switch is found by a tag equal to its preference key, and it must show
		// unchecked too.
		IphoneCheckBox reminder = (IphoneCheckBox) app.view("setting_lv_1").findViewWithTag("config_remind_too_lardge_without_wifi");
		assertFalse(reminder.isChecked());
		// Toggling row 1 again turns the reminder back on.
		app.run("item:setting_lv_1:1");
		assertTrue(prefs().getBoolean("config_remind_too_lardge_without_wifi", false));
	}

	@Test
	public void silentInstallNeedsRootFromTheRowOrTheSwitch() {
		AppDriver app = AppDriver.launch();
		DeviceRoot.root = false;
		// Without root, row 3 toasts the root request and leaves the preference off.
		app.run(SETTINGS + "item:setting_lv_1:3");
		assertEquals(app.top().getString(R.string.config_request_root), app.lastToast());
		assertFalse(prefs().getBoolean("config_auto_install", false));
		DeviceRoot.root = true;
		View box = app.list("setting_lv_1").getChildAt(3).findViewById(R.id.setting_checkbox);
		// With root, a touch down and up at (5, 5) on the row's own switch turns silent install
		// on.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(prefs().getBoolean("config_auto_install", false));
	}
}
