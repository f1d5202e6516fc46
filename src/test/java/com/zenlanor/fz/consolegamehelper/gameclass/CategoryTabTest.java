/*
 * Checks the main screen's category tab and the class game list it opens, driven by AppDriver step
 * strings against server data. The names helper joins the class names a grid's adapter holds, in
 * adapter order. A single string comparison therefore checks both content and sort order. The last
 * test sends raw touch events to the list's tab strip to switch pages.
 */
package com.zenlanor.fz.consolegamehelper.gameclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassBean;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassDetailBean;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

	/**
	 * Each item must be a ClassBean; the loop's trailing space is trimmed, and an empty grid gives
	 * an empty string.
	 */
	private static String names(AdapterView<?> grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			s.append(((ClassBean) grid.getItemAtPosition(i)).getClassName()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void bothPagesLoadWhenShownSortedByClassSort() {
		// negative_button closes the dialog shown after launch, then tab:1 opens the categories.
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:1;wait:300");
		assertEquals("角色扮演 动作冒险 射击 赛车竞速 体育运动 策略战棋", names(app.list("viewpager")));
		app.run("swipe:viewpager:left;wait:300");
		assertEquals("已发售 汉化版 即将发售 试玩版", names(app.list("viewpager")));
		// Coming back to the tab shows the same pages again.
		app.run("tab:2;tab:1");
		// After leaving and returning, the pager still shows the second page, the one with four
		// classes.
		assertEquals(4, app.list("viewpager").getCount());
	}

	@Test
	public void failedLoadShowsErrorViewWhoseButtonRetries() {
		// The network is cut before the tab opens, so the first load fails.
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;net:none;tab:1;wait:300");
		assertEquals(View.VISIBLE, app.view("global_button_error").getVisibility());
		assertTrue(app.view("global_button_error").isShown());
		app.run("net:wifi;click:global_button_error;wait:300");
		// The retry loads the first page again: six classes, as in the first test.
		assertEquals(6, app.list("viewpager").getCount());
	}

	@Test
	public void cellOpensTheClassGameListsWithPagingAndDetail() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:1;wait:300;item:viewpager:0;wait:300");
		assertEquals(ClassGameListActivity.class, app.top().getClass());
		assertEquals("type", app.top().getIntent().getStringExtra("class_info"));
		assertEquals("1", app.top().getIntent().getStringExtra("class_id"));
		assertEquals("角色扮演", app.text("global_center_title_title"));
		AdapterView<?> newest = app.list("viewpager");
		assertEquals(10, newest.getCount());
		// Newest rows show the age, pull up appends the last page, which tells when it is reached.
		View row = newest.getAdapter().getView(0, null, newest);
		assertTrue(((TextView) row.findViewById(R.id.class_game_list_item_update_time))
				.getText().toString().endsWith("前更新"));
		// Scrolling to row 9 reaches the end of the ten rows, so the pull loads the next page; its
		// two rows make 12 and bring the last-page toast.
		app.run("scroll:viewpager:9;pull:viewpager:up;wait:300;scroll:viewpager:11");
		assertEquals(12, newest.getCount());
		assertEquals("已经是最后一页了", app.lastToast());
		// A tap on the second title shows the hottest page, whose rows come by download count, which they show.
		View tabs = app.view("class_game_list_tab");
		long t = SystemClock.uptimeMillis();
		// The touch lands at three quarters of the strip's width, where the second title sits; a
		// down and an up 50 ms apart make a tap.
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tabs.getWidth() * 3 / 4f, tabs.getHeight() / 2f, 0));
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tabs.getWidth() * 3 / 4f, tabs.getHeight() / 2f, 0));
		// The wait lets the pager settle on the hottest page and its load finish.
		app.run("wait:600");
		AdapterView<?> hottest = app.list("viewpager");
		ClassDetailBean first = (ClassDetailBean) hottest.getItemAtPosition(0);
		// Only the first two rows are compared for a descending download count.
		assertTrue(first.getDownloadCount() >= ((ClassDetailBean) hottest.getItemAtPosition(1)).getDownloadCount());
		row = hottest.getAdapter().getView(0, null, hottest);
		assertEquals(String.valueOf(first.getDownloadCount()),
				((TextView) row.findViewById(R.id.class_game_list_item_update_time)).getText().toString());
		app.run("item:viewpager:0");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		assertEquals(first.getGameId(), app.top().getIntent().getStringExtra("game_id"));
		// back leaves the detail page, and the title's back button then closes the class list.
		app.run("back;click:global_title_button_back");
		assertEquals(MainActivity.class, app.top().getClass());
	}
}
