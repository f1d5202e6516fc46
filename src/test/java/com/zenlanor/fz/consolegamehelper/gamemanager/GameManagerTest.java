/*
 * Robolectric tests for the game manager screen's pager of tabs, which shows downloads, installed
 * games and updates. They start from DownloadTest's manager and updates helpers, which take a
 * comma-separated list of package names, each with a number after a colon, installed on the
 * package manager. rowText reads list rows by adapter position, and the tests use AppDriver
 * commands to tap rows, swipe between tabs and switch the network. They also check persistent
 * effects: NoUpdateDao's ignore list, download task states, started intents, and CyouService's
 * static installed state.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager;

import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.GAME;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.app;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.manager;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.task;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.updates;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.api.download.NoUpdateDao;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamemanager.installed.InstalledFragment;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 11: the game manager's tabs, with games of the stand-in installed on the package manager. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	/** The text of a view in the list row at this position. */
	private static String rowText(AppDriver app, int position, String id) {
		// getChildAt counts only attached rows, so the adapter position is shifted by the first
		// visible position. For example, position 3 with first visible 1 reads child 2. A row that
		// is off screen gives null, and the cast line then fails.
		View row = app.list("contextView").getChildAt(position - app.list("contextView").getFirstVisiblePosition());
		return ((TextView) row.findViewById(AppDriver.id(id))).getText().toString();
	}

	@Test
	public void opensOnInstalledWithTheUpdateCountOnItsTab() {
		AppDriver app = manager(GAME + "xinghe:2," + GAME + "longqi:2");
		// The manager opens on page 1, the installed tab, and not on page 0.
		assertEquals(1, ((ViewPager) app.view("viewPager")).getCurrentItem());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) app.view("viewPagerTab")).getChildAt(0);
		assertEquals("更新", ((TextView) tabs.getChildAt(2).findViewById(AppDriver.id("textView"))).getText());
		// Child 2 of the tab strip is the "更新" tab. Of the two installed games, only one is
		// expected to count toward its badge.
		TextView badge = (TextView) tabs.getChildAt(2).findViewById(AppDriver.id("iconView"));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void downloadsTabCancelsAllStartsAllAndOpensARowsPanel() {
		AppDriver app = updates(GAME + "shuijing:1," + GAME + "juji:1");
		// With downloads limited to Wi-Fi and the network on mobile, the two tapped downloads
		// wait. Their rows on the downloads tab, two right swipes away, therefore offer "继续".
		ConfigStore.getInstance(app()).setDownloadInWifi(true);
		app.run("net:mobile;row:contextView:1:downloadButton;row:contextView:2:downloadButton;"
				+ "swipe:viewPager:right;swipe:viewPager:right");
		assertEquals("正在下载(2)", rowText(app, 0, "downloadTitle"));
		assertEquals("继续", rowText(app, 1, "downloadButton"));
		app.run("click:allCancelButton");
		// Cancel-all asks for confirmation first; only the dialog's positive button empties the
		// list.
		assertEquals("确定要取消下载吗？", app.text("common_dialog_content"));
		app.run("click:positive_button");
		assertEquals("正在下载(0)", rowText(app, 0, "downloadTitle"));
		// Goes back two tabs, requeues one game, returns and starts all. After 1000 ms one
		// download has finished, so row 2 offers "安装".
		app.run("swipe:viewPager:left;swipe:viewPager:left;row:contextView:1:downloadButton;"
				+ "swipe:viewPager:right;swipe:viewPager:right;click:allStartButton;wait:1000");
		assertEquals("已下载(1)", rowText(app, 1, "downloadTitle"));
		assertEquals("安装", rowText(app, 2, "downloadButton"));
		// Selecting row 2 opens its panel, whose detail button leads to the game's detail screen.
		app.run("item:contextView:2;row:contextView:2:detailBtn");
		assertTrue(app.top() instanceof GameDetailActivity);
	}

	@Test
	public void installedTabShowsTheGamesFourToARowWithTheirPanel() {
		// Five game packages and one non-game package. The title counts 5, so the other package is
		// not listed.
		AppDriver app = manager(GAME + "xinghe:3," + GAME + "longqi:2," + GAME + "modao:1,"
				+ GAME + "fengzhi:3," + GAME + "sanguo:3,com.example.notes:1");
		assertEquals("已安装(5)", app.text("installedTitle"));
		// Five games fill one row of four and leave one in the next row, whose second slot is
		// INVISIBLE.
		assertEquals(View.INVISIBLE, app.list("contextView").getChildAt(2).findViewById(AppDriver.id("game_model_2")).getVisibility());
		app.run("row:contextView:1:game_model_2");
		assertEquals(View.VISIBLE, app.list("contextView").getChildAt(1).findViewById(AppDriver.id("game_fun_layout")).getVisibility());
		app.run("row:contextView:1:fun_button_4");
		Intent uninstall = shadowOf(app()).getNextStartedActivity();
		// Skips any other started activities until the ACTION_DELETE one. If none was started,
		// getNextStartedActivity returns null and the loop fails.
		while (!Intent.ACTION_DELETE.equals(uninstall.getAction())) {
			uninstall = shadowOf(app()).getNextStartedActivity();
		}
		assertTrue(uninstall.getData().toString().startsWith("package:" + GAME));
	}

	@Test
	public void installedPanelButtonsDoNothingOnceTheSelectedGameLeftTheList() {
		AppDriver app = manager(GAME + "xinghe:3," + GAME + "longqi:2");
		// The second game is selected, then the first is uninstalled from outside the app.
		app.run("row:contextView:1:game_model_2;uninstall:" + GAME + "longqi");
		assertEquals("已安装(1)", app.text("installedTitle"));
		// Panel buttons 2 to 4 must start no uninstall and must not leave the manager screen. The
		// loop below drains every intent that was started.
		app.run("row:contextView:1:fun_button_2;row:contextView:1:fun_button_3;row:contextView:1:fun_button_4");
		assertTrue(app.top() instanceof GameManagerActivity);
		for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null;) {
			assertTrue(!Intent.ACTION_DELETE.equals(started.getAction()));
		}
		assertEquals(View.GONE, app.list("contextView").getChildAt(1).findViewById(AppDriver.id("game_fun_layout")).getVisibility());
	}

	@Test
	public void installedRefreshAnsweredAfterTheManagerClosedIsStillTaken() throws Exception {
		AppDriver app = manager(GAME + "jijia:0");
		// The first scan fails offline. The retry, made on Wi-Fi, starts a refresh whose reply is
		// delivered by hand after the screen closed.
		app.run("net:none;launch;click:mygame;wait:300;net:wifi;click:global_button_error;wait:300");
		Fragment installed = null;
		// Keeps the last InstalledFragment among the activity's fragments, or null if there is
		// none.
		for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
			installed = f instanceof InstalledFragment ? f : installed;
		}
		app.run("back;wait:100");
		// The refresh's reply comes only now, on a slow network.
		((InstalledFragment) installed).onResult(new JSONObject("{\"errno\":0,\"data\":[]}"), null);
		// CyouService.getInstalledState is static, so the late reply's effect can be read after
		// the manager closed.
		assertEquals(1, CyouService.getInstalledState());
	}

	@Test
	public void updatesTabIgnoresUnignoresAndUpdatesAll() {
		AppDriver app = updates(GAME + "wangqiu:1," + GAME + "jietou:1," + GAME + "shandi:1");
		assertEquals("可更新(2)", rowText(app, 0, "downloadTitle"));
		// Accepts either of two newer version strings after "v1 >> ", because the row shown first
		// is not fixed.
		assertTrue(rowText(app, 1, "gameVersion").matches("v1 >> v1\\.(0\\.1|1\\.0)"));
		// Ignoring moves the game under "已忽略" and stores it in NoUpdateDao. Tapping the ignored
		// row's button at position 3 takes it back out.
		app.run("item:contextView:1;row:contextView:1:deleteBtn");
		assertEquals("已忽略(1)", rowText(app, 2, "downloadTitle"));
		assertEquals(1, new NoUpdateDao(app()).loadAll().size());
		app.run("row:contextView:3:downloadButton");
		assertEquals("可更新(2)", rowText(app, 0, "downloadTitle"));
		assertEquals(0, new NoUpdateDao(app()).loadAll().size());
		app.run("click:allIgnoreButton;click:positive_button");
		assertEquals("已忽略(2)", rowText(app, 1, "downloadTitle"));
		// After unignore-all and update-all, both games' tasks for version 2 reach state 3 within
		// 1000 ms.
		app.run("click:allUnignoreButton;click:allUpdateButton;wait:1000");
		assertEquals(3, task("wangqiu", 2).getState());
		assertEquals(3, task("jietou", 2).getState());
	}

	@Test
	public void tabsFollowTheScanAndRetryAfterItFailed() {
		AppDriver app = manager(GAME + "jijia:0");
		// Offline, the installed scan fails and shows the error view. Retrying on Wi-Fi hides it
		// and lists the one game.
		app.run("net:none;launch;click:mygame;wait:300");
		assertEquals(View.VISIBLE, app.view("global_error").getVisibility());
		app.run("net:wifi;click:global_button_error;wait:300");
		assertEquals(View.GONE, app.view("global_error").getVisibility());
		assertEquals("已安装(1)", app.text("installedTitle"));
	}
}
