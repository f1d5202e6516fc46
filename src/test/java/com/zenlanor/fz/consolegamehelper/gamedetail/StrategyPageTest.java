/*
 * Robolectric tests for the guide page, which shows a guide in a WebView with a bar for its game.
 * openGuide moves from the game detail screen to the second guide, and tapPicture imitates the
 * page script's bridge call that opens the gallery. Because no script runs, the tests call the
 * WebViewClient's onPageFinished and onReceivedError themselves to move the page through loading,
 * shown and error states. Both helpers are also used by PicturesTest.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import static com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailTest.open;
import static com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailTest.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadStatus;
import com.zenlanor.fz.consolegamehelper.gallery.GalleryActivity;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.ImageOpener;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StrategyPageTest {

	/** Opens the second guide of 星河战记 (2002, two pictures). */
	static AppDriver openGuide() {
		// From game 1's detail screen, turns the detail pager one page left and opens list item 1.
		// The extra waits let the item's screen start.
		return open(1, "").run("swipe:viewpager:left;wait:100;item:viewpager:1;wait:300");
	}

	/**
	 * The host has no browser engine: this reads the page the WebView was given and makes the call that a tap
	 * on its picture number n makes, hook.openImage(url, all urls).
	 */
	static void tapPicture(AppDriver app, int n) throws Exception {
		ShadowWebView web = shadowOf((WebView) app.view("webviewGrategy"));
		try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
			// The "\A" delimiter makes Scanner return the whole page as one token. The pattern
			// captures the two quoted arguments of each hook.openImage call.
			Matcher m = Pattern.compile("hook\\.openImage\\('([^']*)','([^']*)'\\)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			// Calls find n + 1 times so the matcher ends on the n-th call, counted from 0. For
			// example, n = 1 finds twice and lands on the second picture. A page with fewer calls
			// leaves no match, and group then throws.
			for (int i = 0; i <= n; i++) {
				m.find();
			}
			((ImageOpener) web.getJavascriptInterface("hook")).openImage(m.group(1), m.group(2));
		}
		app.run("wait:300");
	}

	@Test
	public void guidePageShowsWithTheGameBarItsPicturesOpenTheGalleryAndTheBarTheGame() throws Exception {
		AppDriver app = openGuide();
		WebView web = (WebView) app.view("webviewGrategy");
		// The page URL carries the guide id 2002, lazy=0 and width=250.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/GameDetails/GetStrategyDetail?id=2002&lazy=0&width=250"));
		assertEquals(View.VISIBLE, app.view("global_loading").getVisibility());
		// The loading view stays up until onPageFinished is called by hand; only then is the
		// container shown.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, app.view("global_container").getVisibility());
		assertEquals(View.GONE, app.view("global_loading").getVisibility());
		assertEquals("星河战记", app.text("gameNameText"));
		assertEquals(string(app, R.string.credits, "10"), app.text("gameCreditsText"));
		assertEquals("角色扮演", app.text("gameClassisText"));
		assertEquals(0, ((DownloadStatus) app.view("downloadButton").getTag()).getState());
		// The test expects the bar's download button to move its DownloadStatus state from 0 to 3
		// after a tap and 500 ms.
		app.run("click:downloadButton;wait:500");
		assertEquals(3, ((DownloadStatus) app.view("downloadButton").getTag()).getState());

		// Pages call the bridge from script, which API 17 and later allow only through annotated methods.
		assertTrue(ImageOpener.class.getMethod("openImage", String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
		tapPicture(app, 1);
		assertEquals(GalleryActivity.class, app.top().getClass());
		Intent gallery = app.top().getIntent();
		assertEquals(2, gallery.getStringArrayExtra("pic_urls").length);
		// select_url is the second URL, matching tapPicture(app, 1).
		assertEquals(gallery.getStringArrayExtra("pic_urls")[1], gallery.getStringExtra("select_url"));

		// After leaving the gallery, the game bar opens game 1001 with strategy_no_history set.
		app.run("back;click:detailLayout;wait:300");
		assertEquals(GameDetailActivity.class, app.top().getClass());
		assertEquals("1001", app.top().getIntent().getStringExtra("game_id"));
		assertTrue(app.top().getIntent().getBooleanExtra("strategy_no_history", false));
	}

	@Test
	public void failedPageShowsTheErrorViewWhoseButtonReloadsAndMissingIdsClose() {
		AppDriver app = openGuide();
		WebView web = (WebView) app.view("webviewGrategy");
		String url = shadowOf(web).getLastLoadedUrl();
		// An error reported before onPageFinished makes the finished page show the error view
		// instead of the container.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, app.view("global_error").getVisibility());
		assertEquals(View.GONE, app.view("global_container").getVisibility());
		// The retry button brings back the loading view and reloads the same URL.
		app.run("click:global_button_error;wait:100");
		assertEquals(View.VISIBLE, app.view("global_loading").getVisibility());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, app.view("global_container").getVisibility());

		// A guide screen started with only game_id counts as illegal parameters. It shows a toast
		// and closes, so the earlier guide, still holding the old URL, is on top again.
		app.top().startActivity(new Intent(app.top(), StrategyActivity.class).putExtra("game_id", "1001"));
		app.run("wait:100");
		assertEquals(string(app, R.string.strategy_parameter_illegal), app.lastToast());
		assertEquals(url, shadowOf((WebView) app.view("webviewGrategy")).getLastLoadedUrl());
	}
}
