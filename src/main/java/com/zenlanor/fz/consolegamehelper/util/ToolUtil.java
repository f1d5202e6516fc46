/*
 * Static helpers with no instances. Most of them build one Intent and start it on the given
 * context, or read display metrics, resources or package data. Two values are static state: the
 * uid stored by setCurrentUid, and the install queue, which silentInstall creates lazily under the
 * class lock. Settings are read from string resources looked up by name, and the login cookies
 * come from the account saved by AccountManager.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadQueue;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.lib.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by every screen: toasts, starting activities and apps, installing,
 * time and file names, and the app settings.
 */
public final class ToolUtil {

	private static String currentUid;

	/**
	 * One queue for every silent install, so installs run one after another.
	 */
	private static DownloadQueue installQueue;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, Class<?> activityClass) {
		startActivity(context, activityClass, null);
	}

	public static void startActivity(Context context, Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent(context, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * Works like startActivity, but the result returns to activity.onActivityResult under
	 * requestCode.
	 */
	public static void startActivityForResult(Activity activity, Class<?> activityClass, Bundle extras,
			int requestCode) {
		Intent intent = new Intent(activity, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openUrl(Context context, String url) {
		// Unlike installApk, launchApp and uninstallApp, this adds no NEW_TASK flag, so context
		// has to be an activity for Android to start the viewer.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Hands the apk to the system installer. NEW_TASK because the caller is often the
	 * application.
	 */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Installs through "pm install" as root; the queue posts 1010, then 1011 (failed) or 1012.
	 */
	public static synchronized void silentInstall(CyouApplication app, DownloadInfo task) {
		// The null check runs under the class lock, so two first calls arriving together still
		// create only one queue.
		if (installQueue == null) {
			installQueue = new DownloadQueue(app);
		}
		installQueue.addDownload(task);
	}

	public static void launchApp(Context context, String packageName) {
		// Returns null when the package is not installed or has no launcher activity. In that case
		// nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void uninstallApp(Context context, String packageName) {
		// The "package:" Uri names the package for ACTION_DELETE. The system then asks the user to
		// confirm the uninstall.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean hasRootPermission() {
		// su runs exit and returns 0 only when root is granted. A device without su gives -1,
		// which ShellResult uses for a command that could not run.
		return ShellUtil.exec("su -c exit").exitCode == 0;
	}

	public static String getStackTraceString(Throwable throwable) {
		return Log.getStackTraceString(throwable);
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String formatTime(long millis, String pattern) {
		// A new SimpleDateFormat is created on each call, because instances are not thread-safe.
		// It formats in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * A file name made of hex digits only, the same for the same url.
	 */
	public static String urlToFileName(String url) {
		// The digest gives a name free of the slashes and query characters a url can hold, so it
		// can be used directly as a cache file name.
		return Md5Util.md5(url);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The app settings are string resources named by their key, e.g. R.string.debug for "debug".
	 * A key with no resource gives null.
	 */
	public static String getConfigValue(Context context, String key) {
		// getIdentifier returns 0 when no string resource has that name, and 0 is turned into null
		// here.
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * The login sent with each request as cookies: uid and skey of the saved account, none when
	 * nobody is logged in.
	 */
	public static RequestParams getLoginCookies(Context context) {
		RequestParams cookies = new RequestParams();
		Account account = AccountManager.getAccount(context);
		// Both cookies are added only when an account is saved. With nobody logged in, the
		// returned params are empty.
		if (account != null) {
			cookies.put("uid", account.getUid());
			cookies.put("skey", account.getSkey());
		}
		return cookies;
	}

	public static void setCurrentUid(String uid) {
		currentUid = uid;
	}

	/**
	 * The TD_CHANNEL_ID meta-data of the manifest.
	 */
	public static String getChannel(Context context) {
		try {
			// GET_META_DATA is needed, because without it Android leaves metaData null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf also turns a numeric meta-data value into text, so 1001 gives "1001".
			// An absent key gives the text "null".
			return String.valueOf(info.metaData.get("TD_CHANNEL_ID"));
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only when the package manager does not know this app's own package name.
			return null;
		}
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so any view attached to the window that owns the keyboard
		// will do.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * No sized variant is asked for: the url is used as it is.
	 */
	public static String getSizedImageUrl(Context context, String url, int size) {
		return url;
	}

	public static int getImageSize(Context context) {
		// Images are requested at the full screen width in pixels, for example 1080 on a
		// 1080-pixel-wide screen.
		return DensityUtil.getScreenWidth(context);
	}
}
