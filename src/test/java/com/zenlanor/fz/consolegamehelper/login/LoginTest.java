/*
 * Robolectric tests for the login, registration and third-party login flows against the local test
 * server on port 18173. The LOGIN script reaches the login screen, restart imitates a new process
 * by clearing in-memory account state, and call sends raw HTTP requests to the server. For QQ and
 * Sina login the test reads the server's page reply and calls the page's hook.setLoginInfo bridge
 * itself through reflection. The tests check toasts, which screen is on top, profile texts and
 * whether the account survives a restart.
 */
package com.zenlanor.fz.consolegamehelper.login;

import static com.zenlanor.fz.consolegamehelper.main.MainScreenTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TabHost;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.main.MainActivity;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Leaves the splash screen, answers its dialog with the negative button, switches to tab 4 and
	 * taps the login entry. The trailing ";" lets tests append further commands.
	 */
	static final String LOGIN = "click:btn_gotomain;click:negative_button;tab:4;click:linearLayoutLogin;";

	/** A new process: nothing of the account is left in memory, only what the app stored. */
	static void restart(AppDriver app) {
		((CyouApplication) RuntimeEnvironment.getApplication()).clearLoginUser();
		// Resets the static loadAttempted flag so the relaunch loads the stored account again, as
		// a fresh process would. The waits let launch and the tab switch finish.
		AccountManager.loadAttempted = false;
		app.run("launch;wait:400;tab:4;wait:500");
	}

	static boolean shows(AppDriver app, String id) {
		// Checks only the view's own visibility, not whether its parents are shown.
		return app.view(id).getVisibility() == View.VISIBLE;
	}

	/** Calls the stand-in server as a browser or another client would; form is the POST body, or null for GET. */
	public static String call(String path, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18173" + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			// setDoOutput(true) makes HttpURLConnection send a POST. Without a form the request
			// stays a GET.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getInputStream throws on error status codes, so this helper only returns bodies of
		// successful replies.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		return body.toString("UTF-8");
	}

	@Test
	public void mobileLoginShowsTheProfileAndIsForgottenWithoutAutoLogin() {
		// Checks in order: an empty phone number, then a missing password, then a wrong password
		// whose server message is shown while the login screen stays on top.
		AppDriver app = AppDriver.launch().run(LOGIN + "click:login_btn_login");
		assertEquals(string(R.string.please_input_phone), app.lastToast());
		app.run("text:etLoginUserName=13800000001;click:login_btn_login");
		assertEquals(string(R.string.please_input_password), app.lastToast());
		app.run("text:etLoginUserPwd=wrong1;click:login_btn_login;wait:300");
		assertEquals("账号或密码错误", app.lastToast());
		assertTrue(app.top() instanceof LoginActivity);

		app.run("text:etLoginUserPwd=123456;click:login_btn_login;wait:500");
		assertTrue(app.top() instanceof MainActivity);
		assertTrue(shows(app, "relativeLayoutYetLogin"));
		assertEquals("青岚玩家", app.text("tvUserNickname"));
		assertTrue(app.text("tvUserScore").startsWith("机分:"));

		// Without auto-login ticked, the account is not kept past a restart.
		restart(app);
		assertTrue(shows(app, "relativeLayoutNoLogin"));
	}

	@Test
	public void savedAccountIsFoundAfterARestartUntilLogout() {
		AppDriver app = AppDriver.launch().run(LOGIN
				+ "text:etLoginUserName=13800000001;text:etLoginUserPwd=123456;click:checkBoxAutoLogin;click:login_btn_login;wait:300");
		restart(app);
		assertEquals("青岚玩家", app.text("tvUserNickname"));
		View marker = ((TabHost) app.top().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4)
				.findViewById(AppDriver.id("tab_exclamation"));
		// The exclamation marker on tab 4 is hidden while logged in and returns after logout,
		// which also survives a restart.
		assertEquals(View.GONE, marker.getVisibility());

		app.run("click:linearLogout;click:positive_button");
		assertTrue(shows(app, "relativeLayoutNoLogin"));
		assertEquals(View.VISIBLE, marker.getVisibility());
		restart(app);
		assertTrue(shows(app, "relativeLayoutNoLogin"));
	}

	@Test
	public void registrationTakesTheSmsCodeAndTheAgreement() {
		AppDriver app = AppDriver.launch().run(LOGIN + "click:tvRegisterNewUser;text:etRegisterPhoneNum=13900000021;"
				+ "click:linearValidCode;wait:300");
		assertEquals(string(R.string.validate_send_success), app.lastToast());
		app.run("text:etRegisterValidCode=111111;text:etRegisterPwd=qwerty;text:etRegisterPwdConfirm=qwerty;click:linearRegister");
		assertEquals(string(R.string.protocol_no_select), app.lastToast());
		app.run("click:checkBox_protocol;click:linearRegister;wait:300");
		assertEquals("验证码错误", app.lastToast());

		app.run("click:tvReadRule;wait:300");
		WebView rules = (WebView) app.view("webHaojiyouRule");
		assertEquals("http://127.0.0.1:18173/user/clause", shadowOf(rules).getLastLoadedUrl());
		// After reading the rules page, the code 246810 is accepted and the flow returns to
		// LoginActivity for logging in with the new number.
		app.run("back;text:etRegisterValidCode=246810;click:linearRegister;wait:300");
		assertEquals(string(R.string.register_success), app.lastToast());
		assertTrue(app.top() instanceof LoginActivity);

		app.run("text:etLoginUserName=13900000021;text:etLoginUserPwd=qwerty;click:login_btn_login;wait:500");
		assertEquals("玩家0021", app.text("tvUserNickname"));
	}

	@Test
	public void passLoginGoesThroughTheSingleSignOnPage() {
		AppDriver app = AppDriver.launch().run(LOGIN
				+ "click:login_textview_selflogin;text:etSelfNum=13800000004;text:etSelfPwd=wrong1;click:selflogin_btn_login;wait:300");
		assertEquals(string(R.string.user_or_pwd_error), app.lastToast());
		app.run("text:etSelfPwd=pass1234;click:selflogin_btn_login;wait:500");
		assertTrue(app.top() instanceof MainActivity);
		assertEquals("新手玩家", app.text("tvUserNickname"));
	}

	/** The page calls hook.setLoginInfo; Robolectric's WebView runs no script, so the test calls the bridge as it would. */
	private static void pageHandsBack(AppDriver app, String uid, String skey) throws Exception {
		Object hook = shadowOf((WebView) app.view("webview")).getJavascriptInterface("hook");
		Method setLoginInfo = hook.getClass().getMethod("setLoginInfo", String.class, String.class, String.class);
		// The method must carry JavascriptInterface for page script to reach it. It is then
		// invoked with uid, skey and "1", like the page's call.
		assertTrue(setLoginInfo.isAnnotationPresent(JavascriptInterface.class));
		setLoginInfo.invoke(hook, uid, skey, "1");
		app.run("wait:500");
	}

	@Test
	public void qqLoginTakesTheAccountFromThePage() throws Exception {
		AppDriver app = AppDriver.launch().run(LOGIN + "click:login_textview_qq;wait:300");
		String page = shadowOf((WebView) app.view("webview")).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18173/login/qqredirect?from=1", page);
		// Posts the same credentials the QQ page would take and captures the two word-character
		// arguments of the reply's setLoginInfo call.
		Matcher m = Pattern.compile("setLoginInfo\\('(\\w+)','(\\w+)'")
				.matcher(call("/login/qqredirect", "from=1&user=13800000002&pwd=abcdef", null));
		assertTrue(m.find());

		pageHandsBack(app, m.group(1), m.group(2));
		assertTrue(app.top() instanceof MainActivity);
		assertEquals("掌机达人", app.text("tvUserNickname"));
	}

	@Test
	public void profileRefusedAsExpiredClearsTheAccount() throws Exception {
		AppDriver app = AppDriver.launch().run(LOGIN + "click:login_textview_sina;wait:300");
		// The skey "expired" makes the profile fetch be refused. The test expects the toast, the
		// logged-out layout and no stored account.
		pageHandsBack(app, "10001", "expired");
		assertEquals("登录已失效，请重新登录", app.lastToast());
		assertTrue(shows(app, "relativeLayoutNoLogin"));
		assertNull(AccountManager.getAccount(app.top()));
	}
}
