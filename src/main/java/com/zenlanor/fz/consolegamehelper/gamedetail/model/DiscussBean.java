/*
 * Holds one discussion entry read from a JSON object. parseJson fills four string fields using
 * optString, so missing keys give optString's default rather than throwing. The time string is
 * read as a number of seconds by DiscussAdapter.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.model;

import org.json.JSONObject;

public final class DiscussBean extends com.zenlanor.fz.consolegamehelper.api.storage.JsonModel {
	private String discussId;
	private String discussUser;
	/**
	 * Kept as text; the consumer converts it with Long.valueOf.
	 */
	private String discussTime;
	private String discussContent;

	/**
	 * Overwrites all four fields on every call, so one instance can be filled again from another
	 * object.
	 */
	@Override
	public final void parseJson(JSONObject obj) {
		this.discussId = obj.optString("discussId");
		this.discussUser = obj.optString("discussUser");
		this.discussTime = obj.optString("discussTime");
		this.discussContent = obj.optString("discussContent");
	}

	/**
	 * @return the discussUser
	 */
	public final String getDiscussUser() {
		return discussUser;
	}

	/**
	 * @return the discussTime
	 */
	public final String getDiscussTime() {
		return discussTime;
	}

	/**
	 * @return the discussContent
	 */
	public final String getDiscussContent() {
		return discussContent;
	}

}
