/*
 * Robolectric tests for the main index screen. This screen holds a news list with a slideshow
 * header, paged loading with pull gestures, download buttons on news rows, and a sign-in entry.
 * Every test starts with AppDriver.launch and the MAIN script from MainScreenTest, then acts
 * through driver commands or direct touch and click calls. rows and downloadButton read the list
 * through its adapter, so header views are left out and off-screen rows can still be inspected.
 */
package com.zenlanor.fz.consolegamehelper.index;

import static com.zenlanor.fz.consolegamehelper.main.MainScreenTest.MAIN;
import static com.zenlanor.fz.consolegamehelper.main.MainScreenTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamedetail.StrategyActivity;
import com.zenlanor.fz.consolegamehelper.index.view.IndexSlidingView;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.topic.TopicDetailActivity;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	/** News rows, the slideshow header left out. */
	static int rows(AppDriver app) {
		ListView list = (ListView) app.list("global_container");
		// The list count includes the slideshow header, which is not a news row.
		return list.getCount() - list.getHeaderViewsCount();
	}

	static View downloadButton(AppDriver app, int position) {
		ListView list = (ListView) app.list("global_container");
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
		// that are not laid out can be checked too. Positions match the ones the "row:" driver
		// command takes.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.index_recommand_item_download_btn);
	}

	@Test
	public void newsListPagesOnAndReloads() {
		AppDriver app = AppDriver.launch().run(MAIN);
		assertEquals(10, rows(app));
		ListView list = (ListView) app.list("global_container");
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("龙骑传说 龙的培养", ((TextView) row.findViewById(R.id.index_recommand_item_strategy_title)).getText().toString());
		assertEquals("210", ((TextView) row.findViewById(R.id.index_recommand_item_support)).getText().toString());
		// Scrolling to the end and pulling up loads the next page of 10. The third page holds only
		// 2 rows (20 + 2 = 22), which brings the last-page toast. Pulling down at the top reloads,
		// leaving only the first 10.
		app.run("scroll:global_container:10;pull:global_container:up");
		assertEquals(20, rows(app));
		app.run("scroll:global_container:20;pull:global_container:up;scroll:global_container:22");
		assertEquals(22, rows(app));
		assertEquals(string(R.string.pull_to_refresh_has_already_last_page), app.lastToast());
		app.run("scroll:global_container:0;pull:global_container:down");
		assertEquals(10, rows(app));
	}

	@Test
	public void failedFirstPageShowsTheRetryViewAndAFailedNextPageAToast() {
		// Entering the main screen offline shows the no-data view. The retry button on Wi-Fi loads
		// the first page.
		AppDriver app = AppDriver.launch().run("net:none;click:btn_gotomain");
		assertTrue(app.view("global_no_data").isShown());
		app.run("net:wifi;click:global_button_error;wait:300");
		assertEquals(10, rows(app));
		// A failed next page only shows a toast and keeps the 10 rows already loaded.
		app.run("net:none;scroll:global_container:10;pull:global_container:up");
		assertEquals(string(R.string.net_error_fatch_data_failed), app.lastToast());
		assertEquals(10, rows(app));
	}

	@Test
	public void slideshowAdvancesByItselfAlsoAfterATabSwitchAndPausesWhileTouched() {
		AppDriver app = AppDriver.launch().run(MAIN);
		IndexSlidingView slides = (IndexSlidingView) app.view("index_slide_play");
		assertEquals(4, slides.getPageCount());
		int page = slides.getCurrentPage();
		// Four pages are expected to turn by themselves within 3.5 s. The same holds after 4 s on
		// tab 1 and a return to tab 0.
		app.run("wait:3500");
		assertNotEquals(page, slides.getCurrentPage());
		app.run("tab:1;wait:4000;tab:0");
		page = slides.getCurrentPage();
		app.run("wait:3500");
		assertNotEquals(page, slides.getCurrentPage());
		// A held ACTION_DOWN stops turning for at least 4 s, and ACTION_CANCEL lets it go on.
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		page = slides.getCurrentPage();
		app.run("wait:4000");
		assertEquals(page, slides.getCurrentPage());
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100, 50, 0));
		app.run("wait:3500");
		assertNotEquals(page, slides.getCurrentPage());
	}

	@Test
	public void slidesOpenTheirGameOrTopic() {
		AppDriver app = AppDriver.launch().run(MAIN);
		ViewGroup slides = (ViewGroup) app.view("index_slide_play");
		((ViewGroup) slides.getChildAt(0)).getChildAt(0).performClick();
		app.run("wait:100");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		assertEquals("1001", app.top().getIntent().getStringExtra("game_id"));
		app.run("back");
		((ViewGroup) slides.getChildAt(1)).getChildAt(0).performClick();
		app.run("wait:100");
		assertEquals(TopicDetailActivity.class, app.top().getClass());
		assertEquals("1", app.top().getIntent().getStringExtra("topic_id"));
	}

	@Test
	public void newsRowOpensTheGuideOfThatRow() {
		// List position 2 is the news row titled "龙骑传说 龙的培养". Its guide opens with game 1002 and a
		// positive strategy_id.
		AppDriver app = AppDriver.launch().run(MAIN + ";item:global_container:2");
		assertEquals(StrategyActivity.class, app.top().getClass());
		Intent intent = app.top().getIntent();
		assertEquals("龙骑传说 龙的培养", intent.getStringExtra("strategy_name"));
		assertEquals("1002", intent.getStringExtra("game_id"));
		assertTrue(intent.getLongExtra("strategy_id", 0) > 0);
	}

	@Test
	public void downloadButtonStartsTheGameAndFollowsItsTask() {
		AppDriver app = AppDriver.launch().run(MAIN + ";row:global_container:1:index_recommand_item_download_btn;wait:300");
		// Finds the task by the hash code of the package name with 3 appended.
		DownloadInfo task = ((CyouApplication) RuntimeEnvironment.getApplication()).getDownloadTasks()
				.findTaskById(("com.zenlanor.game.xinghe" + 3).hashCode());
		assertEquals(3, task.getState());
		View button = downloadButton(app, 1);
		// The button is tagged with the same task object the task list holds, so the row follows
		// that task's state.
		assertSame(task, button.getTag());
		// A downloaded game installs.
		button.performClick();
		// The test expects a tap on the button in this state to start an activity of the Android
		// package archive type.
		assertEquals("application/vnd.android.package-archive", shadowOf(app.top()).peekNextStartedActivity().getType());
	}

	@Test
	public void installedGamesShowUpdateOrOpen() {
		// With xinghe and longqi installed at 2, rows 1 and 2 are expected to carry download
		// states 8 and 5.
		AppDriver app = AppDriver.launch("com.zenlanor.game.xinghe:2,com.zenlanor.game.longqi:2").run(MAIN);
		assertEquals(8, ((DownloadStatus) downloadButton(app, 1).getTag()).getState());
		assertEquals(5, ((DownloadStatus) downloadButton(app, 2).getTag()).getState());
	}

	@Test
	public void signInButtonAsksToLogInFirst() {
		AppDriver app = AppDriver.launch().run(MAIN);
		// The sign-in entry shows without an account, and a tap leads to LoginActivity.
		assertTrue(app.view("index_registration").isShown());
		app.run("click:index_registration");
		assertEquals(LoginActivity.class, app.top().getClass());
	}
}
