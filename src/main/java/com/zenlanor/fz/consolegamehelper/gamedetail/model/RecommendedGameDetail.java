/*
 * Extends GameDetail with a list of recommended games. parseJson first fills every GameDetail
 * field, then turns each object in the "recommends" array into a plain GameDetail. These feed
 * RecommendAdapter.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GAME详情-》推荐游戏
 * 
 */
final public class RecommendedGameDetail extends GameDetail {

	private ArrayList recommends;

	public final ArrayList getRecommends() {
		return recommends;
	}

	@Override
	public final void parseJson(JSONObject obj) throws JSONException {
		// The parent parsing runs first, so this object is a complete GameDetail before its
		// recommendations are added.
		super.parseJson(obj);

		final JSONArray j_recommends = obj.optJSONArray("recommends");
		final ArrayList list = new ArrayList();
		// A missing array gives an empty list rather than null.
		final int count = j_recommends == null ? 0 : j_recommends.length();
		for (int i = 0; i < count; i++) {
			// Each entry is parsed as a plain GameDetail, so recommendations carry no nested
			// recommends; a non-object element throws JSONException.
			final GameDetail g = new GameDetail();
			g.parseJson(j_recommends.getJSONObject(i));
			list.add(g);
		}
		this.recommends = list;
	}

}
