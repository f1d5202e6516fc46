/*
 * Walks the app through its daily sign-in and checks what signing in changes: today's calendar
 * mark, which buttons show, the toasts, the points that can be claimed afterwards, and how a sign
 * page reply without its day list is parsed. Each screen test starts a fresh app through AppDriver
 * and logs in with its own account inside the script.
 */
package com.zenlanor.fz.consolegamehelper.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.signin.bean.SignPageBean;
import com.zenlanor.fz.consolegamehelper.signin.request.SignInDataRequest;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SigninTest {

	/**
	 * True only for VISIBLE, so INVISIBLE and GONE both count as hidden, and the parents'
	 * visibility is not looked at.
	 */
	private static boolean shows(AppDriver app, String id) {
		return app.view(id).getVisibility() == View.VISIBLE;
	}

	private static boolean todayMarked(AppDriver app) {
		Calendar now = Calendar.getInstance();
		List<?> marked = ReflectionHelpers.getField(app.view("calendarView"), "highlights");
		// Builds the day key without zero padding and adds 1 because Calendar counts months from
		// zero, so the fifth of March in year Y becomes "Y-3-5". Keys that are padded, or that are
		// not strings, would never match.
		return marked.contains(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void signInMarksTodayAndHidesTheHomeButtonForTheDay() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;tab:4;click:linearLayoutLogin;"
				+ "text:etLoginUserName=13800000004;text:etLoginUserPwd=pass1234;click:login_btn_login;wait:300;"
				+ "tab:0;wait:300;click:index_registration;wait:500");
		assertTrue(app.top() instanceof SigninActivity);
		assertFalse(todayMarked(app));
		assertTrue(shows(app, "btnSingin"));

		app.run("click:btnSingin;wait:500");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_in_success), app.lastToast());
		assertTrue(todayMarked(app));
		assertFalse(shows(app, "btnSingin"));
		assertTrue(shows(app, "btnSinginYet"));
		// The button is hidden now, yet a second click must still be turned away with the "already
		// signed in today" toast.
		app.run("click:btnSingin;wait:300");
		assertEquals("今天已经签到过了", app.lastToast());

		app.run("back;wait:300");
		// Back on the home screen, the sign-in entry stays hidden for the rest of the day.
		assertFalse(shows(app, "index_registration"));
	}

	@Test
	public void dailyPointsAreTakenAfterTheSignIn() {
		AppDriver app = AppDriver.launch().run("click:btn_gotomain;click:negative_button;click:menu;click:main_menu_looksignin;"
				+ "text:etLoginUserName=13800000002;text:etLoginUserPwd=abcdef;click:login_btn_login;wait:300;"
				+ "click:menu;click:main_menu_looksignin;wait:500;click:btnSingin;wait:500");
		assertTrue(shows(app, "btnGetPoint"));
		// The balance is read before the claim, so the check holds for any starting balance. The
		// claim must add exactly 5.
		int points = Integer.parseInt(app.text("tvSigninYouPoint"));

		app.run("click:btnGetPoint;wait:500");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_getpoint_success), app.lastToast());
		assertEquals(String.valueOf(points + 5), app.text("tvSigninYouPoint"));
		assertFalse(shows(app, "btnGetPoint"));
	}

	@Test
	public void aSignPageWithoutItsDayListReadsAsNoDaySigned() throws Exception {
		SignInDataRequest parser = new SignInDataRequest();
		SignPageBean page = (SignPageBean) parser.parse("{\"errno\":0,\"data\":{\"point\":\"10\"}}".getBytes("UTF-8"), "UTF-8");
		assertTrue(parser.isReady());
		assertEquals("10", page.getPoint());
		// A missing day list must give an empty list, not null.
		assertEquals(0, page.getSignDays().size());
	}
}
