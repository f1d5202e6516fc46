/*
 * Checks the app's self-update. Confirming the main screen's update dialog downloads the new APK,
 * the upgrade screen's stop button cancels it, and that screen's progress bar follows only
 * messages about the upgrade task. Tasks are looked up by UPGRADE in the application's shared task
 * list.
 */
package com.zenlanor.fz.consolegamehelper.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/** The task id of the stand-in's new version (code 2) of this app. */
	private static final int UPGRADE = ("com.zenlanor.fz.consolegamehelper" + 2).hashCode();

	private static CyouApplication application() {
		return (CyouApplication) RuntimeEnvironment.getApplication();
	}

	/** Confirms the main screen's update dialog and opens the upgrade screen it asks for, its download not yet started. */
	private static UpgradeDialog openUpgrade(AppDriver app) {
		app.run("click:btn_gotomain");
		app.view("positive_button").performClick();
		// Robolectric records started activities instead of launching them, so the intent started
		// for a result is taken and the UpgradeDialog is built by hand. Idling the main looper
		// then runs what its setup posted.
		UpgradeDialog dialog = Robolectric.buildActivity(UpgradeDialog.class, shadowOf(app.top()).getNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void updateDownloadsTheNewApkForTheInstaller() {
		AppDriver app = AppDriver.launch();
		app.run("click:btn_gotomain;click:positive_button;wait:1000");
		DownloadInfo task = application().getDownloadTasks().findTaskById(UPGRADE);
		assertEquals(3, task.getState());
		// 262144 is 256 × 1024 bytes, the size the finished file must have.
		assertEquals(262144, new File(task.getSavePath()).length());
	}

	@Test
	public void stopCancelsTheUpgrade() {
		AppDriver app = AppDriver.launch();
		UpgradeDialog dialog = openUpgrade(app);
		dialog.findViewById(R.id.stop_download).performClick();
		app.run("wait:1000");
		assertTrue(dialog.isFinishing());
		// A cancelled upgrade must leave no task behind.
		assertNull(application().getDownloadTasks().findTaskById(UPGRADE));
	}

	@Test
	public void progressComesOnlyFromTheUpgradesOwnDownloadMessages() {
		UpgradeDialog dialog = openUpgrade(AppDriver.launch());
		// handleMessage is called directly, not through a Handler, so each message runs at once
		// and in order. These first two carry another package's name and no object at all.
		dialog.handleMessage(Message.obtain(null, 1008, "com.zenlanor.game.xinghe"));
		dialog.handleMessage(Message.obtain(null, 1101));
		DownloadInfo info = new DownloadInfo();
		info.setId(UPGRADE);
		dialog.handleMessage(Message.obtain(null, 1001, info));
		info.setFileSize(4096);
		info.setDownloadSize(1024);
		// 1024 of 4096 bytes is 25 percent, the value asserted below.
		dialog.handleMessage(Message.obtain(null, 1005, info));
		DownloadInfo game = new DownloadInfo();
		// This id is built the same way as UPGRADE but from another package and number, so it
		// differs from UPGRADE. Its full 4096 of 4096 would read 100 if the dialog took it.
		game.setId(("com.zenlanor.game.xinghe" + 3).hashCode());
		game.setFileSize(4096);
		game.setDownloadSize(4096);
		dialog.handleMessage(Message.obtain(null, 1005, game));
		dialog.handleMessage(Message.obtain(null, 1002, game));
		assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.download_progress_bar)).getProgress());
		assertFalse(dialog.isFinishing());
	}
}
