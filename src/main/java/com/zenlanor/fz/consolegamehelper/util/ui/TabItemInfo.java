package com.zenlanor.fz.consolegamehelper.util.ui;

/**
 * 记录一个标题的布局信息的类
 */
final class TabItemInfo {
	final ViewPagerTab2 tab;
	/**
	 * Title text, its measured width, its baseline y, its drawing x and its center x, all filled
	 * in after construction.
	 */
	String title;
	float width;
	float baselineY;
	float textX;
	float centerX;

	TabItemInfo(final ViewPagerTab2 tab) {
		this.tab = tab;
	}
}
