/*
 * Holds the three resource ids for one website row: the title string, the URL string and the icon
 * drawable. The constructor maps nameRes to titleRes and logoRes to iconRes.
 */
package com.zenlanor.fz.consolegamehelper.settings;

/**
 * 关于我条目
 */
final class AboutMeItem {
	final AboutMeActivity activity;
	AboutMeItem(AboutMeActivity activity,int nameRes,int urlRes,int logoRes){
		this.activity = activity;
		this.titleRes = nameRes;
		this.urlRes = urlRes;
		this.iconRes = logoRes;
	}
	/**
     * 标题的资源
     */
	int titleRes;
    /**
     * 图标的资源
     */
	int iconRes;
    /**
     * 网址资源
     */
	int urlRes;
}
