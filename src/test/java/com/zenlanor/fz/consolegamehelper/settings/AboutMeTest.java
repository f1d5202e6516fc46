/*
 * Robolectric test of the about screen: its version text, a website entry opening a browser
 * intent, and related products laid out four to a page, with one indicator child per page and a
 * swipe to page 1.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {

	@Test
	public void aboutShowsVersionSitesAndProductsFourToAPage() {
		AppDriver app = AppDriver.launch();
		app.run("click:btn_gotomain;click:negative_button;key:MENU;click:main_menu_about_us;wait:300");
		assertEquals("版本：1.0 beta", app.text("about_me_version"));
		((ViewGroup) app.view("about_me_relative_website")).getChildAt(1).performClick();
		assertEquals("http://t.qq.com/", shadowOf(app.top()).getNextStartedActivity().getDataString());

		RelatedProductsSlidingView products = (RelatedProductsSlidingView) app.view("relate_sliding_view");
		assertEquals(4, ((ViewGroup) products.getChildAt(0)).getChildCount());
		// Two indicator children, one for each page of products.
		assertEquals(2, ((ViewGroup) app.view("relate_lightbar")).getChildCount());
		// Swipes left and waits 1000 for the slide to settle on page 1.
		app.run("swipe:relate_sliding_view:left;wait:1000");
		assertEquals(1, products.getCurrentPage());
		((ViewGroup) products.getChildAt(1)).getChildAt(0).performClick();
		assertEquals("http://video.example.com/", shadowOf(app.top()).getNextStartedActivity().getDataString());
	}
}
