/*
 * Parses a JSON response whose errno field decides success. It reports the outcome both as the
 * returned Boolean and through the inherited ready, state and text fields.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BooleanParser extends ResponseParser {

	private JsonParser parser = new JsonParser();

	@Override
	public final Object parse(Object response, String charSet)
			throws UnsupportedEncodingException, JSONException {
		byte[] bytes = (byte[]) response;
		parser.parseBytes(bytes, charSet);
		String body = parser.getBody();
		JSONObject json = parser.parseJson(body);
		// A nonzero errno sets state to that errno. The text comes from data, with a fixed
		// fallback message if data is absent. A missing errno key makes getInt throw
		// JSONException.
		if (json.getInt("errno") != 0) {
			this.ready = false;
			this.state = json.getInt("errno");
			this.text = json.optString("data", null);
			if (this.text == null) {
				this.text = "悲剧, 出错了~";
			}
			return this.ready;
		}
		this.ready = true;
		return this.ready;
	}

}
