/*
 * Checks the game detail screen: a pager of three fragment pages that opens on the middle detail
 * page, with comments to its left and guides to its right. open is the shared entry point; it goes
 * to the ranking tab, runs any extra steps, then taps a row, so steps such as net:none act before
 * the detail loads. detailTab finds the detail fragment's view among the support fragments. string
 * formats an app string through the top activity.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.FragmentGameDetail;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.DiscussBean;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	/**
	 * Opens the game at pos of the support ranking, running the steps before first: 0 is 风之旅人 (1008, no
	 * comments, no guides), 1 is 星河战记 (1001: 13 comments, 12 guides, 5 screenshots).
	 */
	static AppDriver open(int pos, String before) {
		// The before steps are pasted straight into the string, so they must end with a semicolon,
		// as "net:none;" does.
		return AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:2;wait:300;" + before
				+ "item:viewpager:" + pos + ";wait:300");
	}

	static View detailTab(AppDriver app) {
		// Returns null if no FragmentGameDetail is attached.
		for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentGameDetail) {
				return f.getView();
			}
		}
		return null;
	}

	static String string(AppDriver app, int id, Object... args) {
		// The args fill the string's format placeholders, such as the version in gameversion.
		return app.top().getString(id, args);
	}

	@Test
	public void opensOnTheDetailTabAndClosesWithoutIdOrName() {
		AppDriver app = open(1, "");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		ViewPager pager = (ViewPager) app.view("viewpager");
		// Item 1 of the three pages is the detail page.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());

		// An id without a name is refused with the parameter toast, and a name without an id with
		// the id toast. Both leave the first detail screen on top.
		app.top().startActivity(new Intent(app.top(), GameDetailActivity.class).putExtra("game_id", "1001"));
		app.run("wait:100");
		assertEquals(string(app, R.string.game_parameter_illegal), app.lastToast());
		app.top().startActivity(new Intent(app.top(), GameDetailActivity.class).putExtra("game_name", "星河战记"));
		app.run("wait:100");
		assertEquals(string(app, R.string.game_id_illegal), app.lastToast());
		assertEquals("1001", app.top().getIntent().getStringExtra("game_id"));
	}

	@Test
	public void tabsShowTheirPagesAgainWhenThePagerRebuildsTheirViews() {
		AppDriver app = open(1, "");
		ViewPager pager = (ViewPager) app.view("viewpager");
		FragmentManager fm = ((FragmentActivity) app.top()).getSupportFragmentManager();
		for (Fragment f : fm.getFragments()) {
			View page = f.getView();
			// What the pager does with a page beyond its limit and back again.
			fm.beginTransaction().detach(f).commitNow();
			fm.beginTransaction().attach(f).commitNow();
			assertSame(page, f.getView());
			assertSame(pager, page.getParent());
		}
		// Three children means no page was added twice.
		assertEquals(3, pager.getChildCount());
	}

	@Test
	public void detailTabShowsTheGameAndARecommendationOpensItsGame() {
		AppDriver app = open(1, "");
		assertEquals(string(app, R.string.gameversion, "1.2.0"), app.text("tvGameVersion"));
		assertEquals(string(app, R.string.gamelanguage, "简体中文"), app.text("tvGamelanguage"));
		assertEquals(string(app, R.string.gamedevelopers, "青岚工作室"), app.text("tvGamedevelopers"));
		assertTrue(app.text("tvGametime").matches(".*\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(string(app, R.string.gameclass, "角色扮演"), app.text("tvGameclass"));
		assertEquals(string(app, R.string.gamefeature, "已发售"), app.text("tvGamefeature"));
		// The intro is folded to 80 characters until its toggle opens it.
		String folded = app.text("tvShowGameIntroduce");
		// 80 characters plus three dots make 83.
		assertEquals(83, folded.length());
		assertTrue(folded.endsWith("..."));
		app.run("click:relaLayoutShowGameIntroduce");
		// Opened, the text keeps the same first 80 characters and runs longer; a second click
		// folds it back exactly.
		assertTrue(app.text("tvShowGameIntroduce").startsWith(folded.substring(0, 80)));
		assertTrue(app.text("tvShowGameIntroduce").length() > 83);
		app.run("click:relaLayoutShowGameIntroduce");
		assertEquals(folded, app.text("tvShowGameIntroduce"));

		// Game 1001 has five screenshots.
		assertEquals(5, ((ViewGroup) app.view("movieLayout")).getChildCount());
		AdapterView<?> recommends = app.list("gridview");
		assertEquals(4, recommends.getCount());
		String id = ((GameDetail) recommends.getItemAtPosition(2)).getGameId();
		app.run("item:gridview:2;wait:300");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		assertEquals(id, app.top().getIntent().getStringExtra("game_id"));
	}

	@Test
	public void failedDetailShowsTheErrorViewWhoseButtonRetries() {
		AppDriver app = open(1, "net:none;");
		View error = detailTab(app).findViewById(R.id.global_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		app.run("net:wifi;click:global_button_error;wait:300");
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(string(app, R.string.gameversion, "1.2.0"), app.text("tvGameVersion"));
	}

	@Test
	public void votesAddOneWithTheirToastAndAFailedVoteSaysSo() {
		AppDriver app = open(1, "");
		// Scores are read as the digits of their labels, so the plus-one checks hold whatever the
		// server started from.
		int fun = Integer.parseInt(app.text("tvFunScore").replaceAll("\\D", ""));
		int notFun = Integer.parseInt(app.text("tvNoFunScore").replaceAll("\\D", ""));
		app.run("click:funLayout;wait:100");
		assertEquals(string(app, R.string.vote_success), app.lastToast());
		assertEquals(string(app, R.string.game_fun_value, "" + (fun + 1)), app.text("tvFunScore"));
		assertNotNull(app.view("tvLikeRise").getAnimation());
		app.run("click:nofunLayout;wait:100");
		assertEquals(string(app, R.string.game_nofun_value, "" + (notFun + 1)), app.text("tvNoFunScore"));
		// The third vote is sent with no network and must fail with the network notice.
		app.run("net:none;click:nofunLayout;wait:100");
		assertEquals(string(app, R.string.network_limit_content), app.lastToast());
		// The server counted both votes.
		app.run("net:wifi;back;item:viewpager:1;wait:300");
		assertEquals(string(app, R.string.game_fun_value, "" + (fun + 1)), app.text("tvFunScore"));
		assertEquals(string(app, R.string.game_nofun_value, "" + (notFun + 1)), app.text("tvNoFunScore"));
	}

	@Test
	public void downloadBarStopsResumesCancelsAndInstallsThroughTheApplication() {
		AppDriver app = open(1, "");
		assertEquals("(300.0KB)", app.text("gameSizeText"));
		assertEquals(string(app, R.string.d_download), app.text("downloadStateText"));
		// The bar follows the task's states before the download service runs.
		app.view("download_middle_button").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The progress bar's tag holds the task the bar shows; it becomes null once that task is
		// cancelled.
		DownloadInfo task = (DownloadInfo) app.view("downloadProgressBar").getTag();
		assertEquals(1, task.getState());
		assertEquals(View.VISIBLE, app.view("progressLayout").getVisibility());
		assertEquals(View.GONE, app.view("download_middle_button").getVisibility());
		// The left button toggles: the first click stops the task (4), and the second queues it
		// again (1).
		app.view("download_left_button").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, task.getState());
		app.view("download_left_button").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, task.getState());
		app.view("download_right_button").performClick();
		assertEquals(string(app, R.string.download_all_cancel), app.text("common_dialog_content"));
		app.view("positive_button").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, app.view("downloadProgressBar").getTag());
		assertEquals(string(app, R.string.d_download), app.text("downloadStateText"));
		shadowOf(app.top().getApplication()).clearStartedServices();

		// A whole download ends waiting to be installed; once installed the game is launched.
		app.run("click:download_middle_button;wait:500");
		assertEquals(3, ((DownloadInfo) app.view("downloadProgressBar").getTag()).getState());
		assertEquals(string(app, R.string.d_install), app.text("downloadStateText"));
		// Installing version 3, the server's version, turns the label to launch.
		app.run("install:com.zenlanor.game.xinghe:3;wait:100");
		assertEquals(string(app, R.string.d_launch), app.text("downloadStateText"));
	}

	@Test
	public void shareSendsTheGameAndTheCommentDialogPostsAComment() {
		AppDriver app = open(1, "");
		// With no task, the left button shares the game through a chooser that wraps the send
		// intent.
		app.view("download_left_button").performClick();
		Intent chooser = shadowOf(app.top().getApplication()).peekNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("星河战记"));
		// The shared text ends with the apk name of version 3.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.zenlanor.game.xinghe-3.apk"));

		// The right button opens the comment dialog, and sending it empty is refused first.
		app.run("click:download_right_button;click:btnDialogSendDiscuss");
		assertEquals(string(app, R.string.please_input_discuss), app.lastToast());
		app.run("text:etDialogDiscuss=第三章的首领怎么打？;click:btnDialogSendDiscuss;wait:100");
		assertEquals(string(app, R.string.discussSuccess), app.lastToast());
		// The comments tab shows it once the game is opened again.
		app.run("back;item:viewpager:1;wait:300;swipe:viewpager:right");
		assertEquals("第三章的首领怎么打？", ((DiscussBean) app.list("viewpager").getItemAtPosition(0)).getDiscussContent());
	}

	@Test
	public void detailLabelsFollowAnUpdateIgnoredInTheGameManager() {
		AppDriver app = AppDriver.launch("com.zenlanor.game.xinghe:1")
				.run("click:btn_gotomain;click:negative_button;tab:2;wait:300;item:viewpager:1;wait:300");
		// Installed at version 1, the game shows the update label.
		assertEquals(string(app, R.string.d_update), app.text("downloadStateText"));
		// What the update list's "ignore" does: the game leaves the updates, which posts message 0.
		CyouApplication application = (CyouApplication) app.top().getApplication();
		// This game is the only updatable one, so it sits at index 0.
		application.ignoreUpdate((GameModel) application.getPackageCache().getAllUpdatableTasks().get(0));
		app.run("wait:100");
		assertEquals(string(app, R.string.d_launch), app.text("downloadStateText"));
	}
}
