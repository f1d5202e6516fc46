package com.zenlanor.fz.consolegamehelper.lib.http;

/**
 * 网络类型
 * 
 */
public enum NetworkType {
	// 无网络
	UNAVAIL,
	// 连接wifi
	WIFI,
	// 连接移动网络
	MOBILE;
}
