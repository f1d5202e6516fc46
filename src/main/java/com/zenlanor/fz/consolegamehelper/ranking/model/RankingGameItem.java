/*
 * Ranking row data: GameModel.parseJson reads the shared game fields, then the ranking fields that
 * RankingListAdapter shows are added.
 */
package com.zenlanor.fz.consolegamehelper.ranking.model;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：排行榜解析类<br/>
 * 
 */
public final class RankingGameItem extends GameModel {

	private String classType; // 类型
	private int rankType; // 排行榜榜单类型
	private String rankValue; // 排行榜的数值
	private boolean hasStrategy;

	/**
	 * 获取游戏类型
	 */
	public final String getClassType() {

		return this.classType;
	}

	@Override
	public final void parseJson(JSONObject json) throws JSONException {

		super.parseJson(json);
		// The opt getters never throw on a missing key: strings fall back to empty, the flag to
		// false and the rank type to 0.
		classType = json.optString("class_type");
		hasStrategy = json.optBoolean("has_strategy");
		rankType = json.optInt("rank_type");
		rankValue = json.optString("rank_value");
	}

	public final int getRankType() {
		return rankType;
	}

	public final String getRankValue() {
		return rankValue;
	}

	public final boolean hasStrategy() {
		return hasStrategy;
	}

}
