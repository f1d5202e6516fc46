/*
 * Drives the application's download bookkeeping directly rather than through screens, using the
 * app and task helpers from DownloadTest. Tasks are created with createDownload and moved by
 * posting message codes to the application, then idling the main looper. Most tests first switch
 * to a mobile network with wifi-only downloads, so tasks stay at state 4 and no transfer races the
 * assertions. Others check the large-download prompt, a closed FileDownloader, and how
 * refreshDownloads rebuilds tasks from saved rows and the temp directory.
 */
package com.zenlanor.fz.consolegamehelper.download;

import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.GAME;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.app;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.installerOpened;
import static com.zenlanor.fz.consolegamehelper.download.DownloadTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadDao;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadPaths;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.lib.http.FileDownloader;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the download jobs rest on: the task id, the states 0 to 6, and the branches around them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

	/**
	 * Builds a game whose id and name are both the given name and whose package is GAME plus the
	 * name. Its file URL ends in package-version.apk, so ("huanjing", 1) yields a task id equal to
	 * the hash of GAME + "huanjing1".
	 */
	private static GameModel game(String name, int versionCode, long size) {
		GameModel game = new GameModel();
		game.setGameId(name);
		game.setGameName(name);
		game.setPackageName(GAME + name);
		game.setVersionCode(versionCode);
		game.setGameSize(size);
		game.setDownloadUrl("http://127.0.0.1:18173/files/" + GAME + name + "-" + versionCode + ".apk");
		return game;
	}

	private static void post(int what, DownloadInfo task) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = task;
		app().postMessage(msg);
		// Idling runs the handlers the message reached before the state is read, so each assertion
		// sees the state that message left.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen on a mobile network, with downloads held for wifi so that no download runs. */
	private static AppDriver held() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain");
		ConfigStore.getInstance(app()).setDownloadInWifi(true);
		return app.run("net:mobile");
	}

	@Test
	public void taskIdIsThePackageNameWithTheVersionCode() {
		held();
		app().createDownload(game("huanjing", 1, 256000), false);
		shadowOf(Looper.getMainLooper()).idle();
		// Creating the same game and version a second time adds no task; only a new version code
		// makes another, hence two pending.
		app().createDownload(game("huanjing", 1, 256000), false);
		app().createDownload(game("huanjing", 2, 256000), false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, app().getDownloadTasks().getPendingTasks().size());
		assertEquals((GAME + "huanjing1").hashCode(), task("huanjing", 1).getId());
		assertEquals((GAME + "huanjing2").hashCode(), task("huanjing", 2).getId());
	}

	@Test
	public void messagesMoveTheTaskThroughItsStates() {
		held();
		app().createDownload(game("modao", 1, 289792), false);
		shadowOf(Looper.getMainLooper()).idle();
		// 0 new, 1 queued, then 4: held for wifi
		DownloadInfo task = task("modao", 1);
		assertEquals(4, task.getState());
		// Each pair is a message code and the state the task must be in after it; for example 1010
		// gives 6, then 1011 returns it to 3 and the installer opens.
		int[][] steps = { { 1005, 2 }, { 1003, 4 }, { 1005, 2 }, { 1007, 4 }, { 1002, 3 }, { 1010, 6 }, { 1011, 3 } };
		for (int[] step : steps) {
			post(step[0], task);
			assertEquals("after " + step[0], step[1], task.getState());
		}
		assertEquals(task, app().getDownloadTasks().findTask(3, task.getId()));
		assertTrue(installerOpened(task.getSavePath()));
	}

	@Test
	public void largeGameOffWifiIsAskedAboutFirst() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain");
		// Closes any dialog the main screen opens after launch, so the later null check sees only
		// the prompt.
		if (app.dialog() != null) {
			app.run("click:negative_button");
		}
		ConfigStore.getInstance(app()).setRemindTooLargeWithoutWifi(true);
		app().createDownload(game("jisu", 1, 30 * 1024 * 1024), false);
		app.run("wait:100");
		// Before the switch to mobile, the 30 MB game opens no dialog.
		assertNull(app.dialog());
		app.run("net:mobile");
		app().createDownload(game("yueying", 1, 30 * 1024 * 1024), false);
		app.run("wait:100");
		assertEquals("游戏大于20M，非WiFi网络下下载会消耗较多流量，是否继续下载？", app.text("common_dialog_content"));
		// Until the prompt is accepted, the task does not exist at all.
		assertNull(task("yueying", 1));
		app.run("click:positive_button;wait:1000");
		assertEquals(3, task("yueying", 1).getState());
	}

	@Test
	public void cancelledFileDownloaderDoesNotComplete() {
		AppDriver.launch();
		FileDownloader downloader = new FileDownloader(app());
		downloader.setUrl("http://127.0.0.1:18173/files/" + GAME + "mijing-1.apk");
		downloader.setTempFilePath(DownloadPaths.getTempDir() + File.separator + (GAME + "mijing1").hashCode());
		// Closing before execute must make execute report failure.
		downloader.close();
		assertFalse(downloader.execute());
	}

	@Test
	public void refreshDownloadsRestoresSavedTasksAndDropsStrayFiles() throws Exception {
		AppDriver app = AppDriver.launch();
		DownloadDao dao = new DownloadDao(app());
		File done = new File(DownloadPaths.getDownloadDir(), GAME + "guangzhi.apk");
		done.createNewFile();
		// One saved row is finished (3) with its apk in the download directory. The other is cut
		// off (2) with a temp path that has no file.
		dao.insert(saved("guangzhi", 3, done.getPath()));
		dao.insert(saved("renzhe", 2, DownloadPaths.getTempDir() + File.separator + (GAME + "renzhe1").hashCode()));
		// This temp file is named by no saved task, and the refresh must delete it.
		File stray = new File(DownloadPaths.getTempDir(), "12345");
		stray.createNewFile();
		app().refreshDownloads();
		app.run("wait:1000");
		assertEquals(3, app().getDownloadTasks().findTask(3, (GAME + "guangzhi1").hashCode()).getState());
		// a task cut off with its file gone starts again and finishes
		assertEquals(3, task("renzhe", 1).getState());
		assertFalse(stray.exists());
	}

	/**
	 * Builds a saved row by hand with the same id rule as createDownload: version 1, size 1000,
	 * and the given state and save path.
	 */
	private static DownloadInfo saved(String name, int state, String path) {
		GameModel game = game(name, 1, 1000);
		DownloadInfo task = new DownloadInfo();
		task.setId((GAME + name + 1).hashCode());
		task.setGameId(name);
		task.setGameName(name);
		task.setPackageName(game.getPackageName());
		task.setVersionCode(1);
		task.setGameSize(1000);
		task.setDownloadUrl(game.getDownloadUrl());
		task.setSavePath(path);
		task.setState(state);
		return task;
	}
}
