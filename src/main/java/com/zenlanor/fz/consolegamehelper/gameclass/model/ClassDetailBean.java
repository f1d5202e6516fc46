/*
 * Adds category type, a strategy flag, update and publish times, download count and status to a
 * game model, all read from the same JSON object.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.model;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClassDetailBean extends GameModel {

	private String classType;
	private boolean hasStrategy;
	private long updateTime;
	private int downloadCount;
	private String infoStatus;
	private long publicTime;

	@Override
	public final void parseJson(JSONObject jsonObject) throws JSONException {
		// The superclass parses its own fields first and is the only step here that can throw. The
		// six opt reads below fall back to false, 0 or an empty default when a key is missing.
		super.parseJson(jsonObject);
		classType = jsonObject.optString("class_type");
		hasStrategy = jsonObject.optBoolean("has_strategy");
		updateTime = jsonObject.optLong("update_time");
		downloadCount = jsonObject.optInt("download_count");
		infoStatus = jsonObject.optString("info_status");
		publicTime = jsonObject.optLong("public_time");
	}

	public final boolean isHasStrategy() {
		return hasStrategy;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final String getClassType() {
		return classType;
	}

	public final int getDownloadCount() {
		return downloadCount;
	}

	public final String getInfoStatus() {
		return infoStatus;
	}

	public final long getPublicTime() {
		return publicTime;
	}

}
