/*
 * Returns the response unchanged, cast to File, and ignores the charset. A non-File response
 * throws ClassCastException.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.File;

/**
 * file parser
 */
public final class FileParser extends ResponseParser {

	@Override
	public final Object parse(Object response, String charset) {
		return (File) response;
	}

}
