/*
 * Parses an errno/data envelope whose data is an array of strings into a String array, which is
 * also kept in the items field. On a nonzero errno it records state and a message and returns
 * null.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * string数组解析
 */
public final class StringArrayParser extends ResponseParser {

	private JsonParser parser = new JsonParser();

	@Override
	public final Object parse(Object response, String charSet)
			throws UnsupportedEncodingException, JSONException {
		byte[] bytes = (byte[]) response;
		parser.parseBytes(bytes, charSet);
		String body = parser.getBody();
		JSONObject json = parser.parseJson(body);
		if (json.getInt("errno") != 0) {
			this.state = json.getInt("errno");
			this.text = json.optString("data", null);
			if (this.text == null) {
				this.text = "悲剧, 出错了~";
			}
			return null;
		}

		// ready is set before the array is read, so it is already true if reading the array then
		// throws.
		this.ready = true;
		// getJSONArray throws JSONException when data is missing or not an array, rather than
		// returning null.
		JSONArray jsonArray = json.getJSONArray("data");
		if (jsonArray == null) {
			return null;
		} else {
			int size = jsonArray == null ? 0 : jsonArray.length();
			items = new String[size];
			for (int i = 0; i < size; i++) {
				// getString converts non-string elements to their string form.
				items[i] = jsonArray.getString(i);
			}
			return items;
		}
	}

	private String[] items;

}
