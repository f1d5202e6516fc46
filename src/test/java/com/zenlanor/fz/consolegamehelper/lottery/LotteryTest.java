/*
 * Robolectric tests of the lottery tab: the rotating winners ticker, drawing with and without an
 * account or enough points, scratching a card, the list of won prizes and the folding rules. Each
 * test drives the app through an AppDriver script of semicolon-separated steps. Several tests also
 * call the server directly through LoginTest.call, either to read what the screen should show or
 * to prepare the account first. Each test logs in with its own account, so its server state
 * matches what it asserts.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import static com.zenlanor.fz.consolegamehelper.main.MainScreenTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.login.LoginTest;
import com.zenlanor.fz.consolegamehelper.lottery.model.MyAward;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	/**
	 * Passes the start screen, dismisses the dialog with its negative button, then selects tab
	 * index 4, which MainScreenTest's tag order maps to "tab_lottery".
	 */
	private static final String TAB = "click:btn_gotomain;click:negative_button;tab:4;";
	/**
	 * Nine swipes over the scratch area, alternating left and right;
	 * scratchedCardShowsThePrizeAndLeadsToMyPrizes relies on this many to reveal
	 * linearLotteryBack.
	 */
	private static final String SCRATCH = "swipe:ivScratchArea:left;swipe:ivScratchArea:right;swipe:ivScratchArea:left;"
			+ "swipe:ivScratchArea:right;swipe:ivScratchArea:left;swipe:ivScratchArea:right;swipe:ivScratchArea:left;"
			+ "swipe:ivScratchArea:right;swipe:ivScratchArea:left;";

	/**
	 * Fills both login fields, presses the button and waits 500 for the reply, so the login screen
	 * must already be on top.
	 */
	private static String login(String mobile, String pwd) {
		return "text:etLoginUserName=" + mobile + ";text:etLoginUserPwd=" + pwd + ";click:login_btn_login;wait:500;";
	}

	/**
	 * True only for VISIBLE; both INVISIBLE and GONE count as not shown.
	 */
	private static boolean shows(AppDriver app, String id) {
		return app.view(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void winnersTickerTurnsToTheNextWinner() throws Exception {
		// After TAB it leaves for tab 1 and comes back to tab 4, so the ticker is checked on a
		// return to the tab.
		AppDriver app = AppDriver.launch().run(TAB + "tab:1;tab:4;wait:300");
		// Null body and null cookie fetch the news as an anonymous caller; the test needs at least
		// two entries.
		JSONArray news = new JSONObject(LoginTest.call("/lottery/news", null, null)).getJSONArray("data");
		assertTrue(shows(app, "relativeLayoutNoLogin"));
		assertEquals(news.getJSONObject(0).getString("content"), app.text("tvWinners"));
		// After 2200 the ticker should have moved exactly one entry, with its time field updated
		// alongside.
		app.run("wait:2200");
		assertEquals(news.getJSONObject(1).getString("content"), app.text("tvWinners"));
		assertEquals(news.getJSONObject(1).getString("time"), app.text("tvWinnerTime"));
	}

	@Test
	public void drawAsksForLoginFirstAndWithoutAPrizeOpensTheEmptyCard() {
		// Without an account, the scratch entry opens the login screen instead of drawing.
		AppDriver app = AppDriver.launch().run(TAB + "click:linearGoScratch");
		assertTrue(app.top() instanceof LoginActivity);
		app.run(login("13800000001", "123456"));
		// After login a dialog comes up; its positive button confirms the draw.
		assertNotNull(app.dialog());
		app.run("click:positive_button;wait:500");
		assertTrue(app.top() instanceof LotteryActivity);
		// This account holds no prize, so only the empty card layout is visible.
		assertTrue(shows(app, "linearNoAward"));
		assertFalse(shows(app, "linearHasAward"));
	}

	@Test
	public void drawWithoutEnoughPointsShowsTheServersMessage() {
		// Confirms a draw for an account the server refuses; the toast must repeat the server's
		// message unchanged, and the app stays on MainActivity.
		AppDriver app = AppDriver.launch().run(TAB + "click:linearLayoutLogin;" + login("13800000002", "abcdef")
				+ "click:linearGoScratch;click:positive_button;wait:500");
		assertEquals("机分不足，每次刮奖需要20机分", app.lastToast());
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void scratchedCardShowsThePrizeAndLeadsToMyPrizes() {
		AppDriver app = AppDriver.launch().run(TAB + "click:linearLayoutLogin;" + login("13800000003", "654321")
				+ "click:linearGoScratch;click:positive_button;wait:500;back");
		assertTrue(app.top() instanceof LotteryActivity);
		assertTrue(shows(app, "linearHasAward"));
		// The way back stays hidden until the card has been scratched.
		assertFalse(shows(app, "linearLotteryBack"));
		// The prize name is read before scratching, then compared with the first row of the prize
		// list.
		String prize = app.text("tvAwardName");

		app.run(SCRATCH);
		assertTrue(shows(app, "linearLotteryBack"));
		app.run("click:tvSuccessToAward;wait:500");
		ListView list = (ListView) app.view("lvMyAward");
		// The newest prize is expected at adapter position 0.
		assertEquals(prize, ((MyAward) list.getAdapter().getItem(0)).getAwardName());
	}

	/** Draws for the account on the server until it holds a card prize and a phone prize; gives its prizes. */
	private static JSONArray cardAndPhonePrizes(String cookie) throws Exception {
		// Up to 30 rounds; each joins every kind_id into one string and returns once it contains
		// both "1" and "2", e.g. kinds "3", "1", "2" give "312".
		for (int i = 0; i < 30; i++) {
			JSONArray prizes = new JSONObject(LoginTest.call("/lottery/mystock", "", cookie)).getJSONArray("data");
			String kinds = "";
			for (int p = 0; p < prizes.length(); p++) {
				kinds += prizes.getJSONObject(p).getString("kind_id");
			}
			if (kinds.contains("1") && kinds.contains("2")) {
				return prizes;
			}
			// Otherwise it draws again with the cookie and rechecks; after 30 rounds without both
			// kinds it fails the test.
			LoginTest.call("/lottery/send", null, cookie);
		}
		throw new AssertionError("no card and phone prizes");
	}

	/**
	 * Returns the first position whose award kind id equals kind, or -1 if no row has it.
	 */
	private static int row(ListView list, String kind) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((MyAward) list.getAdapter().getItem(i)).getAwardKindId().equals(kind)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void myPrizesShowTheCardAndTakeThePhoneNumber() throws Exception {
		// Logs in on the server directly to get the skey, which forms the cookie used by mystock
		// and send.
		JSONObject user = new JSONObject(LoginTest.call("/login/mobileLogin", "mobile=13800000003&pwd=654321", null)).getJSONObject("data");
		String cookie = "skey=" + user.getString("skey");
		// The prizes are prepared before the app launches, so the list loads them on first open.
		cardAndPhonePrizes(cookie);
		AppDriver app = AppDriver.launch().run(TAB + "click:linearLayoutLogin;" + login("13800000003", "654321")
				+ "click:linearMyAward;wait:500");
		ListView list = (ListView) app.view("lvMyAward");
		MyAward card = (MyAward) list.getAdapter().getItem(row(list, "1"));

		// Taps the card dialog inside the card's row, then its copy button.
		app.run("row:lvMyAward:" + row(list, "1") + ":linearQBDialog;click:btnQBCopyCardNum");
		assertEquals(card.getCardNumber(), app.text("tvQBCardNum"));
		assertEquals(card.getCardPwd(), app.text("tvQBCardPwd"));
		assertEquals(string(R.string.getaward_num_copy_ok), app.lastToast());
		// The clipboard comes from the top activity's system service and must hold the card
		// number.
		ClipboardManager clipboard = (ClipboardManager) app.top().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(card.getCardNumber(), clipboard.getText().toString());
		// Cancels the card dialog so the next row's dialog can open.
		app.dialog().cancel();

		int phoneRow = row(list, "2");
		String id = ((MyAward) list.getAdapter().getItem(phoneRow)).getAwardId();
		// A seven-digit number is rejected with the please-input toast; the eleven-digit entry
		// after it is accepted.
		app.run("row:lvMyAward:" + phoneRow + ":linearInputPhoneDialog;text:etGetMiniTel=1391234;click:btnGetMiniPhoneSure");
		assertEquals(string(R.string.getaward_please_input_phone), app.lastToast());
		app.run("text:etGetMiniTel=13912345678;click:btnGetMiniPhoneSure;wait:500");
		assertEquals(string(R.string.getaward_phone_up), app.lastToast());
		// Re-reads the stock from the server; the chosen award's phone must be stored under
		// ext_info.phone.
		JSONArray prizes = new JSONObject(LoginTest.call("/lottery/mystock", "", cookie)).getJSONArray("data");
		for (int p = 0; p < prizes.length(); p++) {
			if (prizes.getJSONObject(p).getString("id").equals(id)) {
				assertEquals("13912345678", prizes.getJSONObject(p).getJSONObject("ext_info").getString("phone"));
			}
		}
		// The list must show exactly as many rows as the server reports prizes.
		assertEquals(prizes.length(), ((ListView) app.view("lvMyAward")).getCount());
	}

	@Test
	public void integralRulesFoldOut() {
		// Opens the rules screen and taps group 0 so it expands.
		AppDriver app = AppDriver.launch().run(TAB + "click:linearIntegralRule;item:layoutRuleExListView:0");
		ExpandableListView rules = (ExpandableListView) app.view("layoutRuleExListView");
		assertEquals(4, rules.getExpandableListAdapter().getGroupCount());
		assertTrue(rules.isGroupExpanded(0));
		// Builds group 0's first child straight from the adapter with no view to reuse, then
		// compares its text with the resource converted by TextUtil.toHalfWidth.
		View child = rules.getExpandableListAdapter().getChildView(0, 0, false, null, rules);
		assertEquals(TextUtil.toHalfWidth(string(R.string.rule_child1)),
				((TextView) child.findViewById(R.id.tvExChildContent)).getText().toString());
	}
}
