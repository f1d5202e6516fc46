/*
 * Decodes a byte[] body to text with StringResponseParser using the given charset, then builds a
 * JSONObject from it. The last decoded text stays in body, and decoding or JSON errors propagate
 * to the caller.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser extends ResponseParser {
	private final static String logTag = JsonParser.class.getName();

	private String body;

	private StringResponseParser decoder;

	public JsonParser() {
		decoder = new StringResponseParser();
	}

	public final String getBody() {
		return this.body;
	}

	public final JSONObject parseJson(String jsonStr)
			throws JSONException {
		// The text is stored before parsing, so getBody returns it even when JSONObject throws.
		this.body=jsonStr;
		return new JSONObject(jsonStr);
	}

	public final JSONObject parseBytes(byte[] data, String charset)
			throws UnsupportedEncodingException, JSONException {
		return parseJson(decoder.decode(data, charset));
	}
 

	@Override
	public final Object parse(Object responseBody, String charset)
			throws UnsupportedEncodingException, JSONException {
		return parseBytes((byte[]) responseBody, charset);
	}

}
