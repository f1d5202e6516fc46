package com.zenlanor.fz.consolegamehelper.util.ui;

/**
 * 记录一个标题的布局信息的类
 */
final class TabItemInfo {
	final ViewPagerTab2 tab;
	/**
	 * Title text and its four edge coordinates, all filled in after construction.
	 */
	String title;
	float left;
	float right;
	float top;
	float bottom;

	TabItemInfo(final ViewPagerTab2 tab) {
		this.tab = tab;
	}
}
