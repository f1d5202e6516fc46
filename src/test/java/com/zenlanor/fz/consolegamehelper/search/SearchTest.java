/*
 * Robolectric tests of the search screen: hot words, the offline panel, suggestions while typing,
 * results with paging, the nothing-found and failure panels, and a hot word running its search.
 * SEARCH opens the screen from the main screen's top bar. names joins the game names of all result
 * rows, so a test can compare the whole list with one string.
 */
package com.zenlanor.fz.consolegamehelper.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * No trailing semicolon, so added steps start with ";".
	 */
	private static final String SEARCH = "click:btn_gotomain;click:negative_button;click:search;wait:300";

	private static String names(AppDriver app) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < app.list("search_result_list").getCount(); i++) {
			s.append(((GameModel) app.list("search_result_list").getItemAtPosition(i)).getGameName()).append(' ');
		}
		// Trim drops the final space; an empty list gives "".
		return s.toString().trim();
	}

	@Test
	public void hotWordsShowAndAnotherSetReloadsThem() {
		AppDriver app = AppDriver.launch().run(SEARCH);
		assertTrue(app.view("search_hot_key").isShown());
		// The first set has 15 words.
		assertEquals(15, ((ViewGroup) app.view("search_hotword_cloudview")).getChildCount());
		// A new set of words comes in while the shown ones leave.
		app.run("wait:800;click:search_have_a_change;wait:300");
		// Both sets are counted while the old words are still leaving: 15 + 15.
		assertEquals(30, ((ViewGroup) app.view("search_hotword_cloudview")).getChildCount());
	}

	@Test
	public void offlineShowsTheNoNetworkPanel() {
		// The network is turned off before the search screen opens.
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;net:none;click:search");
		assertTrue(app.view("search_network_invalid").isShown());
		assertFalse(app.view("search_hot_key").isShown());
	}

	@Test
	public void typingSuggestsAndClearingGoesBackToHotWords() {
		AppDriver app = AppDriver.launch().run(SEARCH + ";text:search_edittext_input=传说;wait:300");
		assertTrue(app.view("search_auto_complete_list").isShown());
		// The first suggestion is the typed word itself, among four in all.
		assertEquals("传说", app.list("search_auto_complete_list").getItemAtPosition(0));
		assertEquals(4, app.list("search_auto_complete_list").getCount());
		// Choosing suggestion 1 fills the field and runs its search, which returns one game.
		app.run("item:search_auto_complete_list:1;wait:300");
		assertEquals("龙骑传说", app.text("search_edittext_input"));
		assertEquals("龙骑传说", names(app));
		app.run("click:search_clear_edit");
		assertEquals("", app.text("search_edittext_input"));
		// Clearing the field brings the hot words back.
		assertTrue(app.view("search_hot_key").isShown());
	}

	@Test
	public void searchShowsResultsNothingFoundAndOpensAGame() {
		AppDriver app = AppDriver.launch().run(SEARCH + ";click:search_btn");
		// An empty keyword only toasts.
		assertEquals("请输入搜索关键字", app.lastToast());
		app.run("text:search_edittext_input=战;click:search_btn;wait:300");
		assertTrue(app.view("search_result_list").isShown());
		assertEquals("星河战记 魔导战记 光之战士 机甲战记", names(app));
		app.run("scroll:search_result_list:3;pull:search_result_list:up;wait:300");
		// Scrolling to row 3 and pulling up loads one more result, 4 becoming 5.
		assertEquals("星河战记 魔导战记 光之战士 机甲战记 战国策略", names(app));
		app.run("item:search_result_list:0");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		// The first result opens its detail screen with game id "1001".
		assertEquals("1001", app.top().getIntent().getStringExtra("game_id"));
		app.run("back;text:search_edittext_input=无此游戏;click:search_btn;wait:300");
		assertTrue(app.view("search_fails").isShown());
		// With no match, the nothing-found panel shows and the progress view is gone.
		assertFalse(app.view("searching").isShown());
		app.run("click:ivBack");
		assertEquals(MainActivity.class, app.top().getClass());
	}

	@Test
	public void typedAmpersandIsPartOfTheKeyword() {
		AppDriver app = AppDriver.launch().run(SEARCH + ";text:search_edittext_input=传说&;wait:300");
		// With the "&" kept in the keyword, nothing matches and no suggestion appears.
		assertEquals(0, app.list("search_auto_complete_list").getCount());
		app.run("click:search_btn;wait:300");
		assertTrue(app.view("search_fails").isShown());
	}

	@Test
	public void hotWordRunsItsSearch() {
		AppDriver app = AppDriver.launch().run(SEARCH);
		TextView word = (TextView) ((ViewGroup) app.view("search_hotword_cloudview")).getChildAt(0);
		word.performClick();
		app.run("wait:300");
		assertEquals(word.getText().toString(), app.text("search_edittext_input"));
		// The hot words vary, so either outcome passes as long as the search finished.
		assertTrue(app.view("search_result_list").isShown() || app.view("search_fails").isShown());
		assertFalse(app.view("searching").isShown());
	}

	@Test
	public void failedSearchShowsTheFailurePanel() {
		// The network goes off after the screen loads, so the search itself fails.
		AppDriver app = AppDriver.launch().run(SEARCH + ";net:none;text:search_edittext_input=战;click:search_btn;wait:300");
		assertTrue(app.view("search_fails").isShown());
		assertFalse(app.view("searching").isShown());
	}
}
