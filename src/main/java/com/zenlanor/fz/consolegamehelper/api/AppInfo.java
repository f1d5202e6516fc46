/*
 * Reads the app's version name and code from PackageManager and keeps them in static fields, so
 * the lookup happens only until a value is cached. If the package lookup fails, the failure is
 * logged and a fallback value is cached in its place.
 */
package com.zenlanor.fz.consolegamehelper.api;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取包信息
 */
public class AppInfo {

    private static int versionCode;

    private static String versionName;

    private static final String TAG = AppInfo.class.getName();

    public static String getVersionName(Context context) {
        // A null name means it has not been read yet; after a failure the empty string is cached,
        // so the lookup is not repeated.
        if (versionName != null) {
            return versionName;
        }
        PackageManager pm = context.getPackageManager();
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashLogger.logException(context, TAG, e);
            versionName = "";
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Zero is the "not loaded" marker, and -1 is cached on failure. A real version code of 0
        // would therefore be looked up on every call.
        if (versionCode != 0) {
            return versionCode;
        }
        PackageManager pm = context.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CrashLogger.logException(context, TAG, e);
            versionCode = -1;
        }
        return versionCode;
    }

}
