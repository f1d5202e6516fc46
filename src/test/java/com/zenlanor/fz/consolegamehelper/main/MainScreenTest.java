/*
 * Robolectric tests of the main screen: its five tabs, the lottery tab's marker, the top bar, the
 * options menu and its entries, back handling and the version check. Tests reach the main screen
 * with the MAIN script and find views through the helpers below. string reads resources from the
 * Robolectric application and is also imported by other test classes. menu returns the popup
 * Robolectric last recorded for the application, which is how the menu's state is checked.
 */
package com.zenlanor.fz.consolegamehelper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AppInfo;
import com.zenlanor.fz.consolegamehelper.gamemanager.GameManagerActivity;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.search.SearchActivity;
import com.zenlanor.fz.consolegamehelper.settings.AboutMeActivity;
import com.zenlanor.fz.consolegamehelper.settings.FeedbackActivity;
import com.zenlanor.fz.consolegamehelper.settings.SettingsActivity;
import com.zenlanor.fz.consolegamehelper.signin.SigninActivity;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeDialog;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Has no trailing semicolon, so callers start any added steps with ";".
	 */
	public static final String MAIN = "click:btn_gotomain;click:negative_button";

	/**
	 * Uses the application rather than an activity, so it works before any screen is on top.
	 */
	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static TabHost tabs(AppDriver app) {
		return (TabHost) app.top().findViewById(android.R.id.tabhost);
	}

	/**
	 * Returns the most recent popup even after it closes, so isShowing can report false for the
	 * same menu.
	 */
	static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void tabsShowTheirScreensAlsoWhenComingBack() {
		AppDriver app = AppDriver.launch().run(MAIN);
		assertEquals(View.GONE, app.view("updateCountText").getVisibility());
		// Tag order follows the tab index (i + 1) % 5: i = 0 selects tab 1, "tab_category", and i
		// = 4 selects tab 0, "tab_index".
		String[] tags = {"tab_category", "tab_rank", "tab_newgame", "tab_lottery", "tab_index"};
		// The second round checks each fragment shows again when its tab is revisited.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 5; i++) {
				app.run("tab:" + (i + 1) % 5);
				assertEquals(tags[i], tabs(app).getCurrentTabTag());
				// Each fragment is found by its tab's tag, and isShown also needs every parent to
				// be visible.
				Fragment f = ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag(tags[i]);
				assertTrue(f.getView().isShown());
			}
		}
		// Tapping the home tab while on it reloads the news from the first page.
		app.run("scroll:global_container:10;pull:global_container:up");
		// Scrolling to row 10 and pulling up loads a second page of 10, plus one extra row: 1 +
		// 20.
		assertEquals(1 + 20, app.list("global_container").getCount());
		app.run("tab:0");
		// Back to a single page of 10 plus the extra row.
		assertEquals(1 + 10, app.list("global_container").getCount());
	}

	@Test
	public void lotteryMarkerHidesOnLoginAndComesBackOnLogout() {
		AppDriver app = AppDriver.launch().run(MAIN);
		// The marker in tab 4, the lottery tab, is visible while logged out; the home tab's marker
		// stays GONE.
		View marker = tabs(app).getTabWidget().getChildTabViewAt(4).findViewById(R.id.tab_exclamation);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(View.GONE, tabs(app).getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_exclamation).getVisibility());
		// Without an account the menu's sign-in entry opens login; logging in there hides the same
		// marker view.
		app.run("key:MENU;click:main_menu_looksignin;text:etLoginUserName=13800000003;text:etLoginUserPwd=654321;click:login_btn_login;wait:300");
		assertEquals(View.GONE, marker.getVisibility());
		// With an account the menu's sign-in entry opens the sign-in screen.
		app.run("key:MENU;click:main_menu_looksignin");
		assertEquals(SigninActivity.class, app.top().getClass());
		// Logs out from the lottery tab and confirms, which brings the marker back.
		app.run("back;tab:4;click:linearLogout;click:positive_button");
		assertEquals(View.VISIBLE, marker.getVisibility());
	}

	@Test
	public void topBarOpensSearchAndTheGameManagerAndCountsUpdates() {
		// With this launch argument the update badge reads "1", where the tabs test expects it
		// GONE.
		AppDriver app = AppDriver.launch("com.zenlanor.game.xinghe:2").run(MAIN);
		assertEquals("1", app.text("updateCountText"));
		app.run("click:search");
		assertEquals(SearchActivity.class, app.top().getClass());
		app.run("back;click:mygame");
		assertEquals(GameManagerActivity.class, app.top().getClass());
		// The badge itself also opens the game manager.
		app.run("back;click:updateCountText");
		assertEquals(GameManagerActivity.class, app.top().getClass());
	}

	@Test
	public void menuEntriesOpenTheirScreensAndATouchOutsideClosesIt() {
		AppDriver app = AppDriver.launch().run(MAIN);
		// Pairs of menu entry id and expected screen; with no account the sign-in entry opens
		// LoginActivity.
		Object[][] entries = {{"main_menu_settings", SettingsActivity.class}, {"main_menu_looksignin", LoginActivity.class},
				{"main_menu_feedback", FeedbackActivity.class}, {"main_menu_about_us", AboutMeActivity.class}};
		for (Object[] entry : entries) {
			app.run("key:MENU;click:" + entry[0]);
			assertEquals(entry[1], app.top().getClass());
			app.run("back");
		}
		app.run("click:menu");
		assertTrue(menu().isShowing());
		Activity main = app.top();
		// A touch down at (10, 300), outside the popup, is consumed and closes the menu.
		assertTrue(main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0)));
		assertFalse(menu().isShowing());
		app.run("key:MENU;click:main_menu_quit");
		// The quit entry finishes the main activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backClosesTheMenuThenQuitsOnASecondPressWithinThreeSeconds() {
		// The first back only closes the menu that MENU opened, with no toast.
		AppDriver app = AppDriver.launch().run(MAIN + ";key:MENU;back");
		assertFalse(menu().isShowing());
		assertTrue(app.toasts().isEmpty());
		// The wait of 3100 passes the three-second window, so the second back toasts again instead
		// of quitting.
		app.run("back;wait:3100;back");
		assertEquals(Collections.nCopies(2, string(R.string.press_back_again_to_quit)), app.toasts());
		assertEquals(MainActivity.class, app.top().getClass());
		// A third back within the window quits, leaving no activity on top.
		app.run("back");
		assertNull(app.top());
	}

	@Test
	public void dailyCheckOffersTheNewVersionOnceADay() {
		// Without the negative button the daily update dialog stays open for the test.
		AppDriver app = AppDriver.launch().run("click:btn_gotomain");
		assertEquals(string(R.string.update_version), app.text("common_dialog_top_title"));
		// Confirming starts UpgradeDialog, whose UpgradeInfo extra must carry version "1.1".
		app.view("positive_button").performClick();
		Intent upgrade = shadowOf(app.top()).peekNextStartedActivity();
		assertEquals(UpgradeDialog.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("1.1", ((UpgradeInfo) upgrade.getSerializableExtra("upgrade_myself_model")).getVersion());
		// A second launch must not offer the update again.
		app.run("launch");
		assertNull(app.dialog());
	}

	@Test
	public void manualCheckToastsFailureAndNoUpdateWhileTheDailyCheckStaysSilent() {
		// Offline, the daily check shows neither a dialog nor a toast.
		AppDriver app = AppDriver.launch().run("net:none;click:btn_gotomain");
		assertNull(app.dialog());
		assertTrue(app.toasts().isEmpty());
		app.run("key:MENU;click:main_menu_check_update");
		assertEquals(string(R.string.upgrade_detect_fails), app.lastToast());
		// Raising versionCode to 2 makes the app count as current; finally resets it to 0 even on
		// failure, since the static field outlives this test.
		ReflectionHelpers.setStaticField(AppInfo.class, "versionCode", 2);
		try {
			app.run("net:wifi;key:MENU;click:main_menu_check_update");
			assertEquals(string(R.string.upgrade_no_upgrade), app.lastToast());
			assertNull(app.dialog());
		} finally {
			ReflectionHelpers.setStaticField(AppInfo.class, "versionCode", 0);
		}
	}
}
