/*
 * Robolectric tests of the ranking tab (tab 2), whose two lists sit in "viewpager": row badges and
 * values, paging to the end, loading the second page, opening a game and starting a download. cell
 * builds a fresh row from the adapter with no view to reuse and reads one TextView by id, so it
 * checks what the adapter produces rather than what happens to be on screen.
 */
package com.zenlanor.fz.consolegamehelper.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.ranking.model.RankingGameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

	private static TextView cell(AdapterView<?> list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void rankingPagesShowBadgesValuesAndPageOn() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:2;wait:300");
		AdapterView<?> support = app.list("viewpager");
		assertEquals(10, support.getCount());
		// The first three get a badge, the others their rank; the value carries the icon of its kind.
		assertNotNull(cell(support, 0, R.id.ranking_game_list_item_rank_num).getCompoundDrawables()[1]);
		assertEquals("", cell(support, 0, R.id.ranking_game_list_item_rank_num).getText().toString());
		assertEquals("4", cell(support, 3, R.id.ranking_game_list_item_rank_num).getText().toString());
		// Index 0 is the left drawable, the value's kind icon.
		assertNotNull(cell(support, 3, R.id.ranking_game_list_item_ranking_value).getCompoundDrawables()[0]);
		// Each scroll to the last row and pull up adds a page: 10, then 20, then 24, and reaching
		// row 23 toasts that this was the last page.
		app.run("scroll:viewpager:9;pull:viewpager:up;wait:300;scroll:viewpager:19;pull:viewpager:up;wait:300;scroll:viewpager:23");
		assertEquals(24, support.getCount());
		assertEquals("已经是最后一页了", app.lastToast());

		// The other page loads when first shown, also after the tab was left.
		app.run("tab:3;tab:2;swipe:viewpager:left;wait:300");
		// After the swipe, "viewpager" resolves to the second page's list.
		AdapterView<?> downloads = app.list("viewpager");
		RankingGameItem first = (RankingGameItem) downloads.getItemAtPosition(0);
		assertEquals(first.getRankValue(), cell(downloads, 0, R.id.ranking_game_list_item_ranking_value).getText().toString());
		app.run("item:viewpager:0");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		// The detail screen receives the row's game id as the "game_id" extra.
		assertEquals(first.getGameId(), app.top().getIntent().getStringExtra("game_id"));
	}

	@Test
	public void downloadButtonStartsTheGamesDownloadAndTheRowFollowsIt() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:2;wait:300");
		AdapterView<?> support = app.list("viewpager");
		// Row 1's button carries a DownloadStatus tag, in state 0 before any tap.
		View button = support.getAdapter().getView(1, null, support).findViewById(R.id.ranking_game_list_item_download_btn);
		assertEquals(0, ((DownloadStatus) button.getTag()).getState());
		// Taps the download button inside row 1 and waits for the task.
		app.run("row:viewpager:1:ranking_game_list_item_download_btn;wait:500");
		button = support.getAdapter().getView(1, null, support).findViewById(R.id.ranking_game_list_item_download_btn);
		// The row now carries the game's task, downloaded and waiting to be installed.
		assertEquals(3, ((DownloadStatus) button.getTag()).getState());
		// No toast appears during the download.
		assertNull(app.lastToast());
	}
}
