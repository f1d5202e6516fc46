/*
 * Exercises downloads end to end through the game manager's update tab. Apps launch as if the
 * listed packages were installed, and game files come from a local server. The public static
 * helpers are shared with DownloadRulesTest. app returns the running CyouApplication, task looks a
 * task up by the hash of package name plus version code, and installerOpened drains started
 * activities looking for a VIEW intent on the apk. A finished download ends at state 3, and a
 * stopped or held one sits at 4.
 */
package com.zenlanor.fz.consolegamehelper.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadDao;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadPaths;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: downloads started from the game manager's update tab, against the stand-in's game files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	public static final String GAME = "com.zenlanor.game.";

	/** Launches with these packages installed and opens the game manager from the main screen. */
	public static AppDriver manager(String installed) {
		// The installed argument goes straight to AppDriver.launch as comma-separated
		// package:versionCode pairs.
		AppDriver app = AppDriver.launch(installed).run("click:btn_gotomain");
		// A dialog may open on the main screen; it is dismissed so the next step reaches the game
		// manager.
		if (app.dialog() != null) {
			app.run("click:negative_button");
		}
		return app.run("click:mygame;wait:300");
	}

	/** The game manager's update tab. */
	public static AppDriver updates(String installed) {
		// A left swipe moves the manager's pager onto its update page.
		return manager(installed).run("swipe:viewPager:left");
	}

	public static CyouApplication app() {
		return (CyouApplication) RuntimeEnvironment.getApplication();
	}

	public static DownloadInfo task(String game, int versionCode) {
		// Returns null when no task has that id; task("xinghe", 3) looks up the hash of GAME +
		// "xinghe3".
		return app().getDownloadTasks().findTaskById((GAME + game + versionCode).hashCode());
	}

	/** Whether the system installer was asked to open this apk. */
	public static boolean installerOpened(String apk) {
		// Each getNextStartedActivity call removes that intent, so a second call for the same apk
		// returns false.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && apk.equals(i.getData().getPath())) {
				return true;
			}
		}
		return false;
	}

	/** The codes of the messages the application hands on from now on. */
	static List<Integer> messages() {
		final List<Integer> seen = new ArrayList<Integer>();
		// The handler stays for the rest of the test and records codes in arrival order, so tests
		// can compare indexOf positions.
		app().addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				seen.add(msg.what);
			}
		});
		return seen;
	}

	/** Taps the state button of the first update as it is bound now, before the download service runs. */
	static void tapFirstUpdate(AppDriver app) {
		ExpandableListView list = (ExpandableListView) app.list("contextView");
		// getChildView builds a fresh row from the adapter's current data, so the tap acts on the
		// task state as bound at this moment.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(AppDriver.id("downloadButton")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the first update and stops it before its download has run: a task at state 4 with its file. */
	static void startAndStop(AppDriver app) {
		// The first tap starts the update and the second stops it. Only the wait afterwards lets
		// the service run, leaving the stopped task at 4 with its file.
		tapFirstUpdate(app);
		tapFirstUpdate(app);
		app.run("wait:1000");
	}

	@Test
	public void downloadButtonFetchesTheGameStoresItAndOpensTheInstaller() {
		AppDriver app = updates(GAME + "xinghe:2");
		List<Integer> seen = messages();
		app.run("row:contextView:1:downloadButton;wait:1000");
		DownloadInfo task = task("xinghe", 3);
		assertEquals(3, task.getState());
		// The application must hand on 1001, then 1005, then 1002, whatever other codes fall
		// between.
		assertTrue(seen.indexOf(1001) < seen.indexOf(1005) && seen.indexOf(1005) < seen.indexOf(1002));
		assertEquals(DownloadPaths.getDownloadDir() + File.separator + GAME + "xinghe.apk", task.getSavePath());
		// 307200 bytes is 300 KB, the size the detail screen also shows for these games.
		assertEquals(307200, new File(task.getSavePath()).length());
		assertEquals(3, ((DownloadInfo) new DownloadDao(app()).loadAll().get(0)).getState());
		assertTrue(installerOpened(task.getSavePath()));
	}

	@Test
	public void stopThenContinueResumesThePartFileWithRange() throws Exception {
		AppDriver app = updates(GAME + "longqi:1");
		startAndStop(app);
		DownloadInfo task = task("longqi", 2);
		assertEquals(4, task.getState());
		File whole = File.createTempFile("longqi", ".apk");
		// The whole file is fetched separately first, to get the bytes the resumed download must
		// match.
		Files.copy(new URL(task.getDownloadUrl()).openStream(), whole.toPath(), StandardCopyOption.REPLACE_EXISTING);
		byte[] bytes = Files.readAllBytes(whole.toPath());
		// the part an interrupted download left behind
		FileOutputStream part = new FileOutputStream(task.getSavePath());
		// Writing the first 100000 bytes makes a part file of that length. Resuming must fetch
		// only the rest and append it, so the result equals the whole file.
		part.write(bytes, 0, 100000);
		part.close();
		tapFirstUpdate(app);
		app.run("wait:1000");
		assertEquals(3, task.getState());
		assertArrayEquals(bytes, Files.readAllBytes(new File(task.getSavePath()).toPath()));
	}

	@Test
	public void continueFromAServerThatIgnoresRangeStartsThePartFileOver() throws Exception {
		AppDriver app = updates(GAME + "longqi:1");
		startAndStop(app);
		DownloadInfo task = task("longqi", 2);
		// the game's file now comes from a server that answers every Range request with the whole file
		task.setDownloadUrl("http://127.0.0.1:18173/img/guide/2002-1.png");
		File whole = File.createTempFile("longqi", ".png");
		Files.copy(new URL(task.getDownloadUrl()).openStream(), whole.toPath(), StandardCopyOption.REPLACE_EXISTING);
		byte[] bytes = Files.readAllBytes(whole.toPath());
		FileOutputStream part = new FileOutputStream(task.getSavePath());
		// Half the image becomes the part file. Since this server sends the whole file anyway, the
		// final equality only holds if the part file was started over rather than appended to.
		part.write(bytes, 0, bytes.length / 2);
		part.close();
		tapFirstUpdate(app);
		app.run("wait:1000");
		assertEquals(3, task.getState());
		assertArrayEquals(bytes, Files.readAllBytes(new File(task.getSavePath()).toPath()));
	}

	@Test
	public void cancelDropsTheTaskItsRowAndItsFile() {
		AppDriver app = updates(GAME + "cangqiong:3");
		startAndStop(app);
		File part = new File(task("cangqiong", 4).getSavePath());
		assertTrue(part.exists());
		// The item step opens the row so that its deleteBtn can be tapped.
		app.run("item:contextView:1;row:contextView:1:deleteBtn;wait:300");
		assertNull(task("cangqiong", 4));
		assertFalse(part.exists());
		assertTrue(new DownloadDao(app()).loadAll().isEmpty());
	}

	@Test
	public void finishedDownloadCreditsTheSignedInUser() {
		AppDriver app = AppDriver.launch(GAME + "jianying:1").run("click:btn_gotomain");
		if (app.dialog() != null) {
			app.run("click:negative_button");
		}
		// Signs in before downloading, since the credit toast needs a signed-in user.
		app.run("tab:4;click:linearLayoutLogin;text:etLoginUserName=13800000002;text:etLoginUserPwd=abcdef;"
				+ "click:login_btn_login;wait:300;click:mygame;wait:300;swipe:viewPager:left;row:contextView:1:downloadButton;wait:1000");
		assertEquals("恭喜您，本次下载获得10积分", app.lastToast());
	}

	@Test
	public void silentInstallGoesThroughTheInstallQueue() {
		AppDriver app = updates(GAME + "fengzhi:2");
		// Auto install is turned on after launch but before the tap, so it applies to this
		// download.
		ConfigStore.getInstance(app()).setAutoInstall(true);
		List<Integer> seen = messages();
		app.run("row:contextView:1:downloadButton;wait:1000");
		// 1010 marks it installing (6); without root "pm install" fails (1011) and the system installer opens.
		assertTrue(seen.indexOf(1010) >= 0 && seen.indexOf(1010) < seen.indexOf(1011));
		assertEquals(3, task("fengzhi", 3).getState());
		assertTrue(installerOpened(task("fengzhi", 3).getSavePath()));
	}

	@Test
	public void addedPackageFinishesItsTaskAndRemovedOneLeavesTheGames() {
		AppDriver app = updates(GAME + "yongheng:4");
		app.run("row:contextView:1:downloadButton;wait:1000");
		File apk = new File(task("yongheng", 5).getSavePath());
		assertTrue(apk.exists());
		// Installing the new version must remove the finished task and its apk, clear the update,
		// and record the game as installed under the hash of its package name.
		app.run("install:" + GAME + "yongheng:5");
		assertNull(task("yongheng", 5));
		assertFalse(apk.exists());
		assertTrue(app().getPackageCache().getAllUpdatableTasks().isEmpty());
		assertNotNull(app().getPackageCache().getInstalledTask((GAME + "yongheng").hashCode()));
		app.run("uninstall:" + GAME + "yongheng");
		assertNull(app().getPackageCache().getInstalledTask((GAME + "yongheng").hashCode()));
	}

	@Test
	public void wifiOnlyHoldsDownloadsUntilWifiComesBack() {
		AppDriver app = updates(GAME + "jisu:2," + GAME + "zuqiu:3");
		ConfigStore.getInstance(app()).setDownloadInWifi(true);
		// Both taps come after the switch to mobile, so both tasks are held at 4 and no file is
		// created.
		app.run("net:mobile;row:contextView:1:downloadButton;row:contextView:2:downloadButton;wait:300");
		DownloadInfo task = task("jisu", 3);
		assertEquals(4, task.getState());
		assertEquals(4, task("zuqiu", 4).getState());
		assertFalse(new File(task.getSavePath()).exists());
		app.run("net:wifi;wait:1000");
		assertEquals(3, task.getState());
		assertEquals(3, task("zuqiu", 4).getState());
	}

	@Test
	public void mobileNetworkAsksBeforeGoingOn() {
		AppDriver app = updates(GAME + "zuqiu:3");
		startAndStop(app);
		// A stopped task plus a move to mobile opens the network notice; accepting it lets the
		// download finish.
		app.run("net:mobile");
		assertEquals("网络提示", app.text("common_dialog_top_title"));
		app.run("click:positive_button;wait:1000");
		assertEquals(3, task("zuqiu", 4).getState());
	}

	@Test
	public void startupScanFindsTheInstalledGamesAndTheirUpdates() {
		// Two test games, one older than the server's version, plus a package outside the game
		// prefix, which is not counted.
		AppDriver.launch(GAME + "xinghe:2," + GAME + "longqi:2,com.example.notes:1");
		assertEquals(1, CyouService.getInstalledState());
		assertEquals(1, CyouService.getLatestState());
		assertEquals(2, app().getPackageCache().getAllInstalledTasks().size());
		List<GameModel> updates = app().getPackageCache().getAllUpdatableTasks();
		assertEquals(1, updates.size());
		assertEquals(GAME + "xinghe", updates.get(0).getPackageName());
	}
}
