package com.zenlanor.fz.consolegamehelper.util;

import android.content.Context;
import android.os.Environment;

/**
 * Storage paths util
 * 
 */
public final class StoragePaths {
	
	/**
	 * Every path below lives under this external storage folder, fixed when the class loads; each
	 * ends in "/" so names can be appended directly.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/examplecorp/consolegamehelper/";
	public static final String fatalErrorLogPath = rootDir + "fatal_error.log";
	public static final String picCacheDir = rootDir + "pic_cache/";//pic cache
	public static final String httpRequestDir = rootDir + "httprequest/";//http request
	public static final String downloadDir = rootDir + "download/";//download dir
	/**
	 * Hidden temp folder nested inside the download folder.
	 */
	public static final String tempDir = downloadDir + ".temp/";
	
	
	/**
	 * pic config value
	 * 
	 * @param context
	 * @return
	 */
	public static String getPicDir(Context context) {
		// Returns the config value for this key as is; nothing here builds a path.
		return ToolUtil.getConfigValue(context, "pic_m_17173_com");
	}
	
	/**
	 * Compile config value
	 * 
	 * @param context
	 * @return
	 */
	public static String getCompileDir(Context context) {
		return ToolUtil.getConfigValue(context, "compile");
	}
	
	/**
	 * Passport config value
	 * 
	 * @param context
	 * @return
	 */
	public static String getPassportDir(Context context) {
		return ToolUtil.getConfigValue(context, "passport_m_17173_com");
	}
	
	/**
	 * Console game config value
	 * 
	 * @param context
	 * @return
	 */
	public static String getConsoleGameDir(Context context) {
		return ToolUtil.getConfigValue(context, "consolegame_m_17173_com");
	}
	
	/**
	 * debug flag
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isDebug(Context context) {
		String debug = ToolUtil.getConfigValue(context, "debug");
		// A missing key gives false, and any value other than "true" in any case also gives false.
		return debug == null ? false : Boolean.valueOf(debug);
	}
	
	/**
	 * Connect config value
	 * 
	 * @param context
	 * @return
	 */
	public static String getConnectDir(Context context) {
		return ToolUtil.getConfigValue(context, "connect");
	}
	
}
