/*
 * Holds the basic user fields of a JSON response. parseJson fills them from the top-level user_id,
 * nick_name, from_type and score keys, and subclasses call it before reading their own fields.
 */
package com.zenlanor.fz.consolegamehelper.login.userinfo;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

import org.json.JSONObject;

public class UserInfoBean extends JsonModel {

	@Override
	public String toString() {
		return "UserInfoBean [user_id=" + userId + ", nick_name=" + nickName + ", from_type=" + fromType + ", score="
				+ score + "]";
	}

	private String userId;
	private String nickName;
	private String fromType;
	private int score;

	/**
	 * 这里解析user_id,nick_name,from_type,score
	 */
	@Override
	public void parseJson(JSONObject json) {
		// Missing keys never throw here: optString gives an empty string and optInt gives 0, so a
		// bare {} yields blank strings and a score of 0.
		userId = json.optString("user_id");
		nickName = json.optString("nick_name");
		fromType = json.optString("from_type");
		score = json.optInt("score");
	}

	public final String getUserId() {
		return userId;
	}

	public final String getNickName() {
		return nickName;
	}

	public final String getFromType() {
		return fromType;
	}

	public final int getScore() {
		return score;
	}
}
