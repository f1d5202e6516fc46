/*
 * Robolectric tests of startup: the route to the main screen with its five tabs, the flash screen
 * that returns on each launch until one of its buttons is used, and the clearing of old pictures
 * from a large cache.
 */
package com.zenlanor.fz.consolegamehelper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TabHost;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.lottery.LotteryFlashActivity;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static TabHost tabs(AppDriver app) {
		return (TabHost) app.top().findViewById(android.R.id.tabhost);
	}

	@Test
	public void startReachesTheMainScreenWithItsFiveTabs() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain");
		assertEquals(MainActivity.class, app.top().getClass());
		assertEquals(5, tabs(app).getTabWidget().getTabCount());
	}

	@Test
	public void flashScreenShowsOnEachOpenUntilOneOfItsButtonsIsUsed() {
		AppDriver app = AppDriver.launch();
		assertEquals(LotteryFlashActivity.class, app.top().getClass());
		// Back leaves the flash screen for MainActivity.
		app.run("back");
		assertEquals(MainActivity.class, app.top().getClass());
		// Back leaves the first open pending.
		app.run("launch");
		assertEquals(LotteryFlashActivity.class, app.top().getClass());
		// The lottery button opens the main screen on "tab_lottery"; after it, a launch goes
		// straight to MainActivity on "tab_index".
		app.run("click:btn_gotolottery");
		assertEquals("tab_lottery", tabs(app).getCurrentTabTag());
		app.run("launch");
		assertEquals(MainActivity.class, app.top().getClass());
		assertEquals("tab_index", tabs(app).getCurrentTabTag());
	}

	@Test
	public void largePictureCacheIsClearedOfOldPicturesAndOpensTheMainScreen() throws Exception {
		// Writes a 51 MiB file (53,477,376 bytes) in the picture cache, dated four days
		// (345,600,000 ms) back; launch must delete it and open the main screen directly.
		File old = new File(StoragePaths.picCacheDir, "old");
		old.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(old, "rw")) {
			f.setLength(51L * 1024 * 1024);
		}
		old.setLastModified(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		try {
			AppDriver app = AppDriver.launch();
			assertEquals(MainActivity.class, app.top().getClass());
			assertFalse(old.exists());
		} finally {
			// Deletes the file in finally in case the launch left it behind.
			old.delete();
		}
	}
}
