/*
 * Builds service URLs by appending fixed paths to the directory from
 * StoragePaths.getConsoleGameDir. It also keeps a static Context that callers set and read.
 */
package com.zenlanor.fz.consolegamehelper.config;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

/**
 * Url的构造器
 */
public final class UrlBuilder {
    /**
     * Held statically, so it lives as long as the class. The URL methods use their own parameter,
     * not this field.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static String getIntroduceUrl(Context context){
    	// The joined string is passed as the format with no arguments, so a percent sign in the
    	// directory would be read as a format specifier.
    	return String.format(StoragePaths.getConsoleGameDir(context)
                + "/GameDetails/Introduce");
    }

    public static String getStrategyDetailUrl(Context context){
        return String.format(StoragePaths.getConsoleGameDir(context)
                + "/GameDetails/GetStrategyDetail");
    }
    public static void setContext(Context context) {
        UrlBuilder.context = context;
    }

}
