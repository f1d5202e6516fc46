/*
 * Probes the active network through ConnectivityManager with two static methods. One returns a
 * numeric code and the other a NetworkType value. Both swallow exceptions and fall back to their
 * no-network value.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

public class NetworkUtil {
	private static final String logTag = NetworkUtil.class.getName();

	/**
	 * 判断网络服务类型
	 * 
	 * @param context
	 * @return 1：wifi连接 2：使用代理的网络连接 3：移动网络连接 4：无网络
	 */
	public static int getNetType(final Context context) {
		// Default 4 (no network) is also the result when any exception is thrown.
		int netType = 4;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				if (netInfo.isAvailable()) {
					// Any available non-WiFi network is split by the default proxy host. A null or
					// empty host gives 3, anything else gives 2.
					if (netInfo.getTypeName().toUpperCase().equals("WIFI")) {
						netType = 1;
					} else {
						String proxyHost = Proxy.getDefaultHost();
						if (proxyHost == null || proxyHost.length() <= 0) {
							netType = 3;
						} else {
							netType = 2; // 使用代理的网络连接
						}
					}
				} else
					netType = 4;
			} else
				netType = 4;
		} catch (Exception error) {
			Log.e(logTag, "getNetType|" + ToolUtil.getStackTraceString(error));
		}
		return netType;
	}

	/**
	 * 检查当前网络是否可用 获取当前网络的类型
	 * @param context
	 * @return UNAVAIL：没有网络 WIFI：WIFI网络 MOBILE：移动网络
	 */
	public static NetworkType getNetworkType(Context context) {
		NetworkType netType = NetworkType.UNAVAIL;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo can return null when there is no default network. That throws
			// here and is caught, so the result stays UNAVAIL.
			if (!info.isAvailable()) {
				netType = NetworkType.UNAVAIL;
			} else {
				if (info.getTypeName().equalsIgnoreCase("WIFI")) {
					netType = NetworkType.WIFI;
				} else {
					// Every available type other than WiFi is reported as MOBILE.
					netType = NetworkType.MOBILE;
				}
			}
		} catch (Exception ex) {
		}
		return netType;
	}

}
