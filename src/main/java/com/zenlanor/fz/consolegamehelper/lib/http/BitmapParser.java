/*
 * Turns a raw byte[] response body into an Android Bitmap with BitmapFactory. The charset is
 * ignored, and data that cannot be decoded yields null.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.graphics.BitmapFactory;

public class BitmapParser extends ResponseParser {

	private final static String logTag = BitmapParser.class.getName();

	@Override
	public final Object parse(Object responseBody, String charset) {
		byte[] bitmapData = (byte[]) responseBody;
		return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
	}
}
