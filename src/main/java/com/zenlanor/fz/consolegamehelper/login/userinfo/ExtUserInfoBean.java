/*
 * Extends the basic user model with access_token and image values read from a nested ext_info
 * object. parseJson fills the base fields first, then these extras.
 */
package com.zenlanor.fz.consolegamehelper.login.userinfo;

import org.json.JSONObject;

public final class ExtUserInfoBean extends UserInfoBean {

	@Override
	public final String toString() {

		return "UserInfoBean [access_token=" + accessToken + ", image=" + image + ", getUser_id()=" + getUserId()
				+ ", getNick_name()=" + getNickName() + ", getFrom_type()=" + getFromType() + ", getScore()="
				+ getScore() + ", toString()=" + super.toString() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + "]";
	}

	private String accessToken;
	private String image;

	/**
	 * 在基本用户信息之外解析ext_info中的access_token和image
	 */
	@Override
	public final void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject extJson = json.optJSONObject("ext_info");
		// When ext_info is absent, both extras keep their previous values, which are null on a
		// fresh bean. Inside ext_info, optString yields an empty string for a missing key.
		if (extJson != null) {
			accessToken = extJson.optString("access_token");
			image = extJson.optString("image");
		}

	}

	public final String getImage() {
		return image;
	}
}
