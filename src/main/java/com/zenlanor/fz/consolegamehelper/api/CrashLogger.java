/*
 * Appends one line per error to the file at StoragePaths.fatalErrorLogPath, and also writes to
 * logcat when StoragePaths reports a debug build. logException turns an exception into its stack
 * trace text and passes it to logError, which builds the header and writes the line.
 */
package com.zenlanor.fz.consolegamehelper.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.FileUtil;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.util.Date;

/**
 * 记录错误日志的类，把异常信息追加到错误日志文件中
 */
public final class CrashLogger {
    /**
     * 打印异常信息的方法
     * 
     * @param context
     * @param TAG
     * @param e
     */
    public static void logException(Context context, String TAG, Exception e) {
        String msg = ToolUtil.getStackTraceString(e);
        logError(context, TAG, msg);
    }

    public static void logError(Context context, String TAG, String msg) {
        String fatalErrorLogPath = StoragePaths.fatalErrorLogPath;
        String timeLine = "time: "
                + ToolUtil.formatTime(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        String mobileLine = "mobile: " + Build.MODEL + " "
                + Build.VERSION.RELEASE;
        // AppInfo may call logException while its own lookup is failing. Because AppInfo caches
        // its fallback values first, this nested call does not recurse.
        String versionLine = "version: " + AppInfo.getVersionCode(context)
                + "_" + AppInfo.getVersionName(context) + "_"
                + StoragePaths.getCompileDir(context);
        // A written entry looks like "\ntime: 2020-01-02 03:04:05|mobile: MODEL 9|version:
        // 12_1.2_dir|TAG|error|msg". The leading newline starts each entry on a new line of the
        // file.
        String header = timeLine + "|" + mobileLine + "|" + versionLine + "|";
        FileUtil.appendToFile(fatalErrorLogPath, "\n" + header + TAG + "|"
                + "error" + "|" + msg);
        if (StoragePaths.isDebug(context)) {
            Log.e(TAG, msg);
        }
    }
}
