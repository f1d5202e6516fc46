/*
 * Checks the comments and guides tabs of the game detail screen, opened through
 * GameDetailTest.open. Ranking position 1 is a game with comments and guides, and 0 is one with
 * neither. Counts are read from the comments tab title and from the list adapters, and each post
 * or request is checked by its toast.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import static com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailTest.open;
import static com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.DiscussBean;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.StrategyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsAndGuidesTest {

	/** The title of the comments tab, where the show_discuss_num broadcast puts the count. */
	private static String commentsTab(AppDriver app) {
		// The first child of the tab strip holds the tabs, and its first child is the comments
		// tab.
		View tab = ((ViewGroup) ((ViewGroup) app.view("gametab")).getChildAt(0)).getChildAt(0);
		return ((TextView) tab.findViewById(R.id.textView)).getText().toString();
	}

	@Test
	public void commentsPageOnShowTheirCountAndAPostReloadsTheFirstPage() {
		// The comments page lies left of the detail page, so one right swipe reaches it.
		AppDriver app = open(1, "").run("swipe:viewpager:right;wait:100");
		AdapterView<?> list = app.list("viewpager");
		// Every non-digit is stripped, leaving only the count in the tab title.
		String count = commentsTab(app).replaceAll("\\D", "");
		int total = Integer.parseInt(count);
		assertTrue(total >= 13);
		assertEquals(10, list.getCount());
		// Pulling up at the last of ten rows loads the rest, so every comment is then listed.
		app.run("scroll:viewpager:9;pull:viewpager:up;wait:300");
		assertEquals(total, list.getCount());

		app.run("text:etDiscussContent=画面很精致;click:linearSendDiscuss;wait:300");
		assertEquals(string(app, R.string.discussSuccess), app.lastToast());
		assertEquals("", app.text("etDiscussContent"));
		// A post resets the list to a first page of ten with the new comment on top, and the tab
		// count grows by one.
		assertEquals(10, list.getCount());
		assertEquals("画面很精致", ((DiscussBean) list.getItemAtPosition(0)).getDiscussContent());
		assertEquals(string(app, R.string.game_top_commend_with_num, "" + (total + 1)), commentsTab(app));
	}

	@Test
	public void aGameWithoutCommentsShowsItsEmptyViewAndRefusesAnEmptyPost() {
		AppDriver app = open(0, "").run("swipe:viewpager:right;wait:100");
		assertEquals(string(app, R.string.game_top_commend_with_num, "0"), commentsTab(app));
		assertEquals(View.VISIBLE, app.view("linearNoDiscuss").getVisibility());
		// Two spaces count as no text, so the send is refused with a prompt.
		app.run("text:etDiscussContent=  ;click:linearSendDiscuss");
		assertEquals(string(app, R.string.please_input_discuss), app.lastToast());
	}

	@Test
	public void guidesPageOnAndOneOpensItsPage() {
		// From the comments tab to the guides tab: the pager keeps the guides page it had built.
		AppDriver app = open(1, "").run("swipe:viewpager:right;swipe:viewpager:left;swipe:viewpager:left;wait:100");
		AdapterView<?> list = app.list("viewpager");
		assertEquals(10, list.getCount());
		app.run("scroll:viewpager:9;pull:viewpager:up;wait:300");
		assertEquals(12, list.getCount());
		StrategyBean guide = (StrategyBean) list.getItemAtPosition(11);
		app.run("item:viewpager:11;wait:100");
		assertEquals(StrategyActivity.class, app.top().getClass());
		assertEquals(guide.getStrategyId(), app.top().getIntent().getLongExtra("strategy_id", 0));
		assertEquals("1001", app.top().getIntent().getStringExtra("game_id"));
		assertEquals(guide.getStrategyTitle(), app.top().getIntent().getStringExtra("strategy_name"));
	}

	@Test
	public void aGameWithoutGuidesAsksForOne() {
		// The guides page lies right of the detail page, one left swipe away.
		AppDriver app = open(0, "").run("swipe:viewpager:left;wait:100");
		assertEquals(View.VISIBLE, app.view("linearNoStrategy").getVisibility());
		app.run("click:linearBegStrategy;wait:100");
		assertEquals(string(app, R.string.strategy_seek_success), app.lastToast());
		// With no network, the same request fails with the network notice.
		app.run("net:none;click:linearBegStrategy;wait:100");
		assertEquals(string(app, R.string.network_limit_content), app.lastToast());
	}
}
