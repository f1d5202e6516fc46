/*
 * Drives the app inside a Robolectric test, keeping its own back stack of ActivityControllers and
 * doing between steps what Android would do. launch clears the per-process statics, sets the
 * clock, the network and the installed packages, re-runs the Application's onCreate, and then runs
 * the launch step. Every step acts on a popup, a dialog or the top activity, then calls settle and
 * report. settle alternates main-looper work with follow, which starts requested services and
 * activities, destroys finished screens and passes their results back, and collects toasts. idle
 * moves time forward in 100 ms slices and fires any alarms that have come due.
 */
package com.zenlanor.fz.consolegamehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric the way Android would: the Application from the manifest first, then the
 * launcher activity, with the stand-in server of stubs/ on this machine. It follows the screens that open
 * (activities, results, services, dialogs, toasts) and runs steps on them. Used by the start command
 * (AppStart) and by the tests.
 *
 * Steps, separated by ';': wait:MS, click:ID, text:ID=VALUE, item:ID:POS, row:ID:POS:CHILD_ID, tab:N,
 * back, key:MENU, pull:ID:down|up, scroll:ID:POS, swipe:ID:left|right, launch,
 * install:PACKAGE:VERSIONCODE, uninstall:PACKAGE (with the package broadcast), net:wifi|mobile|none (with the
 * connectivity broadcast), js:NAME.METHOD|ARG|... (the page in the screen's WebView calls its JavaScript bridge).
 * ID is an id name of the app's R.id, or android:NAME.
 */
public class AppDriver {

	private static final String PACKAGE = "com.zenlanor.fz.consolegamehelper";

	/**
	 * Controllers in start order, so the last one is the top screen. follow can remove finished
	 * controllers from any position.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The request code of each activity started for a result. The entry is removed when that
	 * activity finishes, and a result is delivered only if an entry existed.
	 */
	private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<ActivityController<? extends Activity>, Integer>();
	/**
	 * One live instance per service class, so repeated starts reach the same instance's
	 * onStartCommand, as on Android.
	 */
	private final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
	/**
	 * The directory for screenshots, or null when no screenshots are saved.
	 */
	private final File screens;
	private final List<String> toasts = new ArrayList<String>();
	/**
	 * The number used in screenshot file names. A screen and its dialog share the same number.
	 */
	private int shot;
	/**
	 * How many of ShadowToast's shown toasts have already been copied into toasts. The difference
	 * is what follow still has to collect.
	 */
	private int toastCount;

	private AppDriver(File screens) {
		this.screens = screens;
	}

	/** Starts the stand-in server and the app from its launcher, and waits out the splash. */
	public static AppDriver launch() {
		return launch(System.getProperty("installed"));
	}

	/**
	 * As launch(), on a device on wifi that has the packages of installed (PACKAGE:VERSIONCODE,...) before the
	 * app's process starts (its application is then created, as the new process does).
	 */
	public static AppDriver launch(String installed) {
		String dir = System.getProperty("screens");
		// An empty or missing "screens" property turns screenshots off.
		AppDriver app = new AppDriver(dir == null || dir.isEmpty() ? null : new File(dir));
		StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "18173");
		// Alarms are fired only by fireWallClockAlarms, which idle calls.
		ShadowAlarmManager.setAutoSchedule(false);
		// Sets the device clock to the real time, so times the app reads and schedules start level
		// with the wall clock that RTC alarms are checked against.
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		// Wifi is active before the application starts.
		network("wifi");
		// Each launch is a new process of the app, whose settings store is a per-process singleton.
		ReflectionHelpers.setStaticField(com.zenlanor.fz.consolegamehelper.settings.ConfigStore.class, "s_instance", null);
		// So are its database, opened anew in this device's files when the application starts, and its install queue.
		ReflectionHelpers.setStaticField(com.zenlanor.fz.consolegamehelper.lib.db.CacheManager.class, "innerCache", null);
		ReflectionHelpers.setStaticField(com.zenlanor.fz.consolegamehelper.lib.db.CacheManager.class, "cardCache", null);
		ReflectionHelpers.setStaticField(com.zenlanor.fz.consolegamehelper.util.ToolUtil.class, "installQueue", null);
		// Each entry has the form PACKAGE:VERSIONCODE, so "a.b:12" installs a.b at version 12. An
		// entry without a code throws ArrayIndexOutOfBoundsException.
		for (String p : installed == null || installed.isEmpty() ? new String[0] : installed.split(",")) {
			install(p.split(":")[0], Integer.parseInt(p.split(":")[1]));
		}
		// The new process's application registers its network receiver anew.
		Application application = RuntimeEnvironment.getApplication();
		// Without this step, calling onCreate again would leave the earlier receiver registered,
		// and every connectivity broadcast would reach two receivers.
		for (ShadowApplication.Wrapper w : shadowOf(application).getRegisteredReceivers()) {
			if (w.broadcastReceiver.getClass().getSimpleName().equals("NetworkChangeReceiver")) {
				application.unregisterReceiver(w.broadcastReceiver);
			}
		}
		// Calls onCreate directly on the application Robolectric already built, playing the start
		// of a new process.
		application.onCreate();
		app.step("launch");
		return app;
	}

	/** Runs the steps, separated by ';', and follows the screens after each. */
	public AppDriver run(String steps) {
		// Empty parts, such as the one after a trailing ';', are skipped.
		for (String step : steps.split(";")) {
			if (!step.trim().isEmpty()) {
				step(step.trim());
			}
		}
		return this;
	}

	public Activity top() {
		// Returns the activity of the top controller, or null when the stack is empty.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public List<String> toasts() {
		return toasts;
	}

	public String lastToast() {
		return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
	}

	/** The showing dialog, if any. */
	public Dialog dialog() {
		// Only the most recently created dialog is checked. Once it is dismissed, this returns
		// null.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Finds a view by id name in the showing popup or dialog, else in the top activity. */
	public View view(String idName) {
		int id = id(idName);
		// The lookup order follows what lies on top: popup, then dialog, then activity. An id
		// present in both the popup and the activity therefore resolves to the popup's view.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
			return popup.getContentView().findViewById(id);
		}
		Dialog d = dialog();
		if (d != null && d.getWindow().getDecorView().findViewById(id) != null) {
			return d.getWindow().getDecorView().findViewById(id);
		}
		// A match that is visible wins over a hidden match with the same id, such as one in a
		// pager page kept off screen. findViewById is used as the fallback for views that have no
		// visible area.
		View v = onScreen(top().getWindow().getDecorView(), id);
		v = v != null ? v : top().getWindow().getDecorView().findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
		}
		return v;
	}

	/** The list found by id name, or the one shown inside the view of that id (a pager, a pull-to-refresh view). */
	public AdapterView<?> list(String idName) {
		return adapterView(view(idName));
	}

	/** The first view with this id that is on screen (pages of a pager beside the current one are not). */
	private static View onScreen(View root, int id) {
		// getGlobalVisibleRect is false when the view has no area inside its parents' bounds, as
		// with a pager page laid out beside the current one.
		if (root.getId() == id && root.getGlobalVisibleRect(new android.graphics.Rect())) {
			return root;
		}
		// Searches depth-first in child order, including the children of parents that are not
		// visible themselves, and returns the first match found on screen.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = onScreen(((ViewGroup) root).getChildAt(i), id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The text of a TextView found by id name. */
	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public static int id(String idName) {
		Application app = RuntimeEnvironment.getApplication();
		if (idName.startsWith("android:")) {
			// substring(8) drops the "android:" prefix, so "android:list" looks up
			// android.R.id.list. An unknown framework name gives 0 instead of an exception.
			return app.getResources().getIdentifier(idName.substring(8), "id", "android");
		}
		int id = app.getResources().getIdentifier(idName, "id", PACKAGE);
		if (id == 0) {
			throw new IllegalArgumentException("no id " + idName);
		}
		return id;
	}

	private void step(String step) {
		// Splits at the first ':' only, so the argument can hold more colons. "row:list:3:btn"
		// gives the step name "row" and the argument "list:3:btn".
		String[] p = step.split(":", 2);
		String arg = p.length > 1 ? p[1] : "";
		switch (p[0]) {
		case "launch":
			// Destroys every screen from the top down, as a fresh start from the launcher does.
			while (!stack.isEmpty()) {
				destroy(stack.remove(stack.size() - 1));
			}
			// The fallback used when the package manager has no launcher entry for the app.
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
			// -1 means no result is wanted, so no request code is recorded for the launcher
			// activity.
			start(launcher != null ? launcher : intent, -1);
			settle();
			report(step);
			// The launch is reported first. The wait that follows it is then reported as its own
			// step, "wait:1600".
			step = "wait:1600";
			idle(1600);
			break;
		case "wait":
			idle(Long.parseLong(arg));
			break;
		case "click":
			view(arg).performClick();
			break;
		case "text": {
			String[] kv = arg.split("=", 2);
			((TextView) view(kv[0])).setText(kv.length > 1 ? kv[1] : "");
			break;
		}
		case "item": {
			String[] a = arg.split(":");
			AdapterView<?> list = adapterView(view(a[0]));
			int pos = Integer.parseInt(a[1]);
			// Passes the row view, the position and the adapter's item id, which is what an
			// OnItemClickListener receives on a tap.
			list.performItemClick(rowView(list, pos), pos, list.getItemIdAtPosition(pos));
			break;
		}
		case "row": {
			String[] a = arg.split(":");
			AdapterView<?> list = adapterView(view(a[0]));
			// Clicks a child of the row found by its id name, such as a button inside row 3,
			// rather than the row itself.
			rowView(list, Integer.parseInt(a[1])).findViewById(id(a[2])).performClick();
			break;
		}
		case "tab": {
			TabHost host = (TabHost) top().findViewById(android.R.id.tabhost);
			// N is the index of the tab in the TabWidget, counted from 0.
			host.getTabWidget().getChildTabViewAt(Integer.parseInt(arg)).performClick();
			break;
		}
		case "back":
			key(KeyEvent.KEYCODE_BACK);
			break;
		case "key":
			// keyCodeFromString needs the full constant name, so "key:MENU" becomes KEYCODE_MENU.
			key(KeyEvent.keyCodeFromString("KEYCODE_" + arg));
			break;
		case "pull": {
			String[] a = arg.split(":");
			// "down" moves the finger 400 px down from the view's centre, and "up" moves it 400 px
			// up.
			drag(view(a[0]), 0, a[1].equals("down") ? 400 : -400);
			break;
		}
		case "swipe": {
			String[] a = arg.split(":");
			// "left" moves the finger 400 px to the left, which in a pager brings in the next
			// page.
			drag(view(a[0]), a[1].equals("left") ? -400 : 400, 0);
			break;
		}
		case "scroll": {
			String[] a = arg.split(":");
			AbsListView list = (AbsListView) adapterView(view(a[0]));
			// Makes row POS the first row shown, as scrolling to it would.
			list.setSelection(Integer.parseInt(a[1]));
			break;
		}
		case "install": {
			String[] a = arg.split(":");
			install(a[0], Integer.parseInt(a[1]));
			// The package is put on the package manager before the broadcast, so receivers that
			// query it see the new version.
			packageBroadcast(Intent.ACTION_PACKAGE_ADDED, a[0]);
			break;
		}
		case "uninstall":
			// The package is removed before the broadcast, so receivers no longer find it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(arg);
			packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, arg);
			break;
		case "js": {
			// The page in the screen's WebView calls its bridge (Robolectric's WebView runs no script).
			String[] a = arg.split("\\|");
			String[] call = a[0].split("\\.");
			// The bridge is the object the screen registered under NAME with
			// addJavascriptInterface. The first WebView found in the top activity is used.
			Object bridge = shadowOf(webView(top().getWindow().getDecorView())).getJavascriptInterface(call[0]);
			// Every argument is passed as a String, so the method must take exactly that many
			// String parameters.
			ReflectionHelpers.callInstanceMethod(bridge, call[1], strings(java.util.Arrays.copyOfRange(a, 1, a.length)));
			break;
		}
		case "net":
			network(arg);
			// The network state changes before the broadcast, so the receiver reads the new state.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		// Every step, launch included, ends by running the work it caused and printing the stack.
		settle();
		report(step);
	}

	/** Puts a package on the device's package manager, its version name being its version code. */
	private static void install(String pkg, int versionCode) {
		// The version name repeats the code, so install:a.b:12 gives versionCode 12 and
		// versionName "12".
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = String.valueOf(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Sends a package broadcast to the manifest's receivers whose filter, data included, matches it, as Android
	 * does (Robolectric's own matching leaves the data of manifest filters out).
	 */
	private static void packageBroadcast(String action, String pkg) {
		Application a = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		for (ResolveInfo r : a.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			// Each matching receiver gets its own explicit copy of the intent, delivered by class
			// name without matching the filter again.
			a.sendBroadcast(new Intent(intent).setClassName(r.activityInfo.packageName, r.activityInfo.name));
		}
	}

	/** Makes wifi, mobile or none (no network) the device's active network. */
	private static void network(String type) {
		NetworkInfo info = null;
		if (!type.equals("none")) {
			// Any type other than "wifi" or "none" counts as mobile.
			int kind = type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, kind, 0, true, NetworkInfo.State.CONNECTED);
			// Sets the text that getTypeName returns, "WIFI" or "MOBILE".
			ReflectionHelpers.setField(info, "mTypeName", type.toUpperCase());
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
		// A null info means there is no active network, which is what getActiveNetworkInfo returns
		// when the device is offline.
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	private static android.webkit.WebView webView(View v) {
		// Searches depth-first and returns the first WebView in child order, or null when there is
		// none.
		for (int i = 0; !(v instanceof android.webkit.WebView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof android.webkit.WebView ? (android.webkit.WebView) v : null;
	}

	private static ReflectionHelpers.ClassParameter<?>[] strings(String[] values) {
		ReflectionHelpers.ClassParameter<?>[] params = new ReflectionHelpers.ClassParameter<?>[values.length];
		for (int i = 0; i < values.length; i++) {
			// Pairs each value with String.class, so reflection finds the method by its parameter
			// types.
			params[i] = ReflectionHelpers.ClassParameter.from(String.class, values[i]);
		}
		return params;
	}

	/** The view itself if it is an AdapterView, else the first AdapterView inside it that is on screen. */
	private static AdapterView<?> adapterView(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		// Only searches a visible container, and a list found inside must itself be shown, so
		// lists on pager pages off screen are skipped.
		if (v instanceof ViewGroup && v.getGlobalVisibleRect(new android.graphics.Rect())) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> found = adapterView(((ViewGroup) v).getChildAt(i));
				if (found != null && found.isShown()) {
					return found;
				}
			}
		}
		return null;
	}

	private View rowView(AdapterView<?> list, int pos) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		// Rows on screen are children indexed from the first visible position: position 7 with
		// first visible position 5 is child 2. A row that is not built yet comes from the adapter
		// instead.
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (v == null) {
			ListAdapter adapter = (ListAdapter) list.getAdapter();
			// A row built here is not added to the list. Clicks on it reach its own listeners, but
			// it never appears on screen.
			v = adapter.getView(pos, null, (ViewGroup) list);
		}
		return v;
	}

	private void key(int code) {
		Activity a = top();
		// Sends a down event and then an up event, as one key press does. An activity can act on
		// either.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private void drag(View v, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at the view's centre, in the view's own coordinates.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten move events 10 ms apart spread the distance evenly: dy 400 moves 40 px per event.
		// The total passes the touch slop and gives the view a velocity.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
		}
		// The up event comes at 120 ms and lands on the full offset.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Advances the clock by ms in small slices, letting background work run in real time beside it. */
	private void idle(long ms) {
		// Works in slices of 100 ms, with a shorter last slice: 250 ms runs as 100, 100 and 50.
		for (long done = 0; done < ms; done += 100) {
			// The real sleep lets background threads move on while the looper clock advances by
			// the same amount.
			sleep(Math.min(100, ms - done));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
			fireWallClockAlarms();
			follow();
		}
		settle();
	}

	/**
	 * Alarms fire here when due, wall-clock (RTC) ones on the wall clock. Robolectric's auto-schedule would time them on
	 * its own clock, which can run ahead of the wall clock: an alarm that sets itself again would then be due forever.
	 */
	private void fireWallClockAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// RTC_WAKEUP and RTC are the only types at or below RTC, so they are compared with the
			// real clock. Elapsed-realtime alarms are compared with the device's elapsed time.
			if (a.getTriggerAtMs() <= (a.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(a);
			}
		}
	}

	/** Runs what is due on the main looper until the background requests are done (10 s at most). */
	private void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		// Stops after three quiet rounds in a row, or after 500 rounds of 20 ms sleeps, which is
		// about 10 s.
		for (int i = 0; i < 500 && quiet < 3; i++) {
			runDueWork();
			follow();
			// A round is busy while AsyncTask's pool has a task running or queued, or the main
			// looper has work still to run. Any busy round resets the quiet count.
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			sleep(20);
		}
		// One more pass runs work that was posted during the last sleep.
		runDueWork();
		follow();
	}

	/**
	 * Runs the main thread's due work. A view that animates by posting itself again (a fling) sees a frame's time pass
	 * every thousand runs, as on a device; with the clock held it would run for ever.
	 */
	private static void runDueWork() {
		// Runs one queued task at a time. After every thousand tasks, the clock moves 16 ms so
		// that posts delayed by a frame come due.
		for (int n = 1; !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (n % 1000 == 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			}
		}
	}

	/** Starts the services and activities that were asked for and ends the finished ones. */
	private void follow() {
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent service;
		// Handles every startService call made since the last round.
		while ((service = shadowApp.getNextStartedService()) != null) {
			startService(service);
		}
		ShadowActivity.IntentForResult next;
		// Only the top activity's started intents are read. An intent for another package is
		// printed and dropped, so screens outside the app never open.
		while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			if (!isAppActivity(next.intent)) {
				System.out.println("[app] handed to the system: " + next.intent);
				continue;
			}
			start(next.intent, next.requestCode);
		}
		// Walks from the top down, so removing index i leaves the lower indices valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				stack.remove(i);
				ShadowActivity done = shadowOf(c.get());
				Integer code = requestCodes.remove(c);
				destroy(c);
				// A result goes back only when the finished activity had a request code and was
				// the top screen, which makes the screen below it its parent.
				if (code != null && i > 0 && i == stack.size()) {
					Activity parent = stack.get(i - 1).get();
					// Hands the parent the result code and data that the finished activity set
					// with setResult, matched to its request through the intent that started it.
					shadowOf(parent).receiveResult(c.getIntent(), done.getResultCode(), done.getResultIntent());
				}
				if (i == stack.size() && i > 0) {
					// The screen that comes back into view is restarted and resumed, as returning
					// to it on Android would do.
					stack.get(i - 1).restart().resume();
				}
			}
		}
		// Adds one entry for each toast shown since the last round, each holding the text of the
		// latest toast.
		while (toastCount < ShadowToast.shownToastCount()) {
			toastCount++;
			String t = ShadowToast.getTextOfLatestToast();
			toasts.add(t);
			System.out.println("[toast] " + t);
		}
	}

	private boolean isAppActivity(Intent intent) {
		// Only explicit intents for this package count. Implicit ones, such as openUrl's
		// ACTION_VIEW, have no component.
		return intent.getComponent() != null && intent.getComponent().getPackageName().equals(PACKAGE);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The screen below is paused and stopped, as when another activity covers it. A
			// finishing screen that is already paused is left for follow to destroy.
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				if (!below.get().isFinishing()) {
					below.pause().stop();
				} else if (below.get().isResumed()) {
					// A finishing screen still pauses before the next one resumes, as on Android.
					below.pause();
				}
			}
			// The activity is built with the intent, so its getIntent returns the extras the
			// caller set.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			if (requestCode >= 0) {
				requestCodes.put(c, requestCode);
			}
			// setup runs create, start, postCreate, resume and visible, so the new screen is laid
			// out and on top when it returns.
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Service s = services.get(cls);
			if (s != null && shadowOf(s).isStoppedBySelf()) {
				// A service that stopped itself was destroyed; a new start creates it anew, as on Android.
				s.onDestroy();
				s = null;
			}
			if (s == null) {
				// A service is created only for a class not seen yet, or after it stopped itself.
				s = Robolectric.buildService(cls, intent).create().get();
				services.put(cls, s);
			}
			// Every start passes flags 0 and start id 1.
			s.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void destroy(ActivityController<? extends Activity> c) {
		try {
			(c.get().isResumed() ? c.pause() : c).stop().destroy();
		} catch (RuntimeException e) {
			// If one of those lifecycle calls throws, the activity is still destroyed, so its
			// removal from the stack matches its state.
			c.destroy();
		}
	}

	private void report(String step) {
		StringBuilder names = new StringBuilder();
		for (ActivityController<? extends Activity> c : stack) {
			// Lists the screens from bottom to top, such as "A > B".
			names.append(names.length() == 0 ? "" : " > ").append(c.get().getClass().getSimpleName());
		}
		Dialog d = dialog();
		System.out.println("[app] " + step + " -> " + (stack.isEmpty() ? "(no activity)" : names)
				+ (d != null ? " + dialog" : ""));
		if (screens != null && !stack.isEmpty()) {
			shot++;
			// File names sort in step order: shot 3 on a screen named Main is saved as
			// 03-Main.png.
			save(top().getWindow().getDecorView(), String.format("%02d-%s", shot, top().getClass().getSimpleName()));
			if (d != null) {
				save(d.getWindow().getDecorView(), String.format("%02d-%s-dialog", shot, top().getClass().getSimpleName()));
			}
		} else if (!stack.isEmpty() && top().getWindow().getDecorView().getWidth() > 0) {
			// A frame is drawn as on a device, so scrolls and animations move on as in a run with screens.
			View root = top().getWindow().getDecorView();
			// Draws one frame into a throwaway bitmap, so a run without screenshots moves scrolls
			// and animations forward like a run that saves them.
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	private void save(View root, String name) {
		// A view that was never laid out has no size and is skipped, because createBitmap rejects
		// zero dimensions.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the directory on the first save. An existing directory is left as it is.
		screens.mkdirs();
		File file = new File(screens, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("[app] saved " + file);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, so the calling thread can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
