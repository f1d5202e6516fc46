/*
 * Holds one on/off setting row: two string resource ids and a preference key, fixed at creation,
 * and a checked flag that can change as the row is toggled.
 */
package com.zenlanor.fz.consolegamehelper.settings;

/**
 * 设置条目
 */
final class SettingItem {
	/**
	 * The title and summary are string resource ids; the key is the ConfigStore preference key.
	 */
	SettingItem(int titleRes, int summaryRes, String key, boolean checked) {
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.key = key;
		this.checked = checked;
	}

	private final int titleRes;
	private final int summaryRes;
	private final String key;
	/**
	 * The only mutable field. setChecked changes just this flag and never writes the ConfigStore
	 * preference.
	 */
	private boolean checked;

	int getTitleRes() {
		return titleRes;
	}

	int getSummaryRes() {
		return summaryRes;
	}

	String getKey() {
		return key;
	}

	boolean isChecked() {
		return checked;
	}

	void setChecked(boolean checked) {
		this.checked = checked;
	}
}
