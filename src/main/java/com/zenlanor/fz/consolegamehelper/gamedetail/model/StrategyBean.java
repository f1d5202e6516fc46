/*
 * Holds one game guide read from JSON. It stores an id, picture URL, link URL, title, author and
 * date. Missing string keys get optString's default and a missing id gets 0. StrategyAdapter reads
 * the title, author, date and picture URL.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.model;

import org.json.JSONObject;

/**
 * 游戏详情-》攻略 的一条攻略
 * 
 * 
 */
public final class StrategyBean extends
		com.zenlanor.fz.consolegamehelper.api.storage.JsonModel implements
		java.io.Serializable {
	private long strategyId;
	private String picUrl;
	private String url;
	private String title;
	private String author;
	private String date;

	@Override
	public final void parseJson(JSONObject obj) {

		// The id becomes 0 when the key is missing or is not a number.
		this.strategyId = obj.optLong("strategyId", 0L);
		this.picUrl = obj.optString("strategyPicUrl");
		// The link URL has no getter; it appears only in toString.
		this.url = obj.optString("strategyUrl");
		this.title = obj.optString("strategyTitle");
		this.author = obj.optString("strategyAuthor");
		this.date = obj.optString("strategyDate");

	}

	public final long getStrategyId() {
		return strategyId;
	}

	public final String getStrategyPicUrl() {
		return picUrl;
	}

	public final String getStrategyTitle() {
		return title;
	}

	public final String getStrategyAuthor() {
		return author;
	}

	/**
	 * The date is returned as the raw text from the JSON, with no parsing.
	 */
	public final String getStrategyDate() {
		return date;
	}

	@Override
	public final String toString() {
		return "StrategyBean [strategyId=" + strategyId + ", strategyPicUrl="
				+ picUrl + ", strategyUrl=" + url + ", strategyTitle=" + title
				+ ", strategyAuthor=" + author + ", strategyDate=" + date + "]";
	}

}
