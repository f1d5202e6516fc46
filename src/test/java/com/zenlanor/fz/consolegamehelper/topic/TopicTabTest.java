/*
 * Checks the topic tab's list and a topic's detail screen: paging by pulls at either end, the
 * retry view after a failed load, and opening a topic's games. Each test starts from a fresh app
 * launched through AppDriver.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicTabTest {

	/**
	 * The shared opening script leaves the first screen, dismisses its dialog and opens tab 3.
	 */
	private static final String TOPICS = "click:btn_gotomain;click:negative_button;tab:3;wait:300";

	@Test
	public void topicsListPagesOn() {
		AppDriver app = AppDriver.launch().run(TOPICS);
		AdapterView<?> list = app.list("global_container");
		assertEquals(10, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The send time must show as a date only: the "publish time" label, then a four-digit year
		// and a two-digit month and day.
		assertTrue(((TextView) row.findViewById(R.id.topic_send_time)).getText().toString()
				.matches("发布时间：\\d{4}-\\d\\d-\\d\\d"));
		// Position 9 is the last of the first ten rows, so the list is at its end when it is
		// pulled up. 12 rows afterwards means the next page held 2, and the toast says that was
		// the last page.
		app.run("scroll:global_container:9;pull:global_container:up;wait:300;scroll:global_container:11");
		assertEquals(12, list.getCount());
		assertEquals("已经是最后一页了", app.lastToast());
		// Pull down starts again from the first page.
		app.run("scroll:global_container:0;pull:global_container:down;wait:300");
		assertEquals(10, list.getCount());
	}

	@Test
	public void failedFirstPageShowsTheRetryView() {
		// The network is cut before the tab opens, so the very first page fails.
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;net:none;tab:3;wait:300");
		assertTrue(app.view("global_button_error").isShown());
		app.run("net:wifi;click:global_button_error;wait:300");
		assertEquals(10, app.list("global_container").getCount());
		assertTrue(app.view("global_container").isShown());
	}

	@Test
	public void topicShowsItsGamesAndOpensThem() {
		AppDriver app = AppDriver.launch().run(TOPICS + ";item:global_container:0;wait:300");
		assertEquals(TopicDetailActivity.class, app.top().getClass());
		assertEquals("年度最佳角色扮演", app.text("topic_detail_title"));
		assertEquals("今年最值得一玩的角色扮演游戏。", app.text("topic_detail_intro").trim());
		AdapterView<?> games = app.list("global_container");
		// This counts one row besides the four games. Position 2 below is the row whose click
		// opens game 1008.
		assertEquals(1 + 4, games.getCount());
		View row = games.getAdapter().getView(2, null, games);
		assertEquals("唯美画风", ((TextView) row.findViewById(R.id.topic_detail_game_intro)).getText().toString());
		app.run("item:global_container:2");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		assertEquals("1008", app.top().getIntent().getStringExtra("game_id"));
		// Back closes the game's screen and ivBack closes the topic's, which returns to the main
		// screen.
		app.run("back;click:ivBack");
		assertEquals(MainActivity.class, app.top().getClass());
	}

	@Test
	public void topicOfflineShowsTheErrorViewWhoseButtonReloads() {
		AppDriver app = AppDriver.launch().run(TOPICS + ";net:none;item:global_container:1;wait:300");
		assertTrue(app.view("global_button_error").isShown());
		app.run("net:wifi;click:global_button_error;wait:300");
		// Topic 1 has one row besides its two games.
		assertEquals(1 + 2, app.list("global_container").getCount());
		assertEquals("速度与激情", app.text("topic_detail_title"));
	}
}
