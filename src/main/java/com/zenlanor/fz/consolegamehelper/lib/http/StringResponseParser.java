/*
 * Turns raw response bytes into text using a charset name supplied by the caller, and keeps the
 * last decoded string in a field.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import java.io.UnsupportedEncodingException;

public class StringResponseParser extends ResponseParser {
    
    private static final String TAG = StringResponseParser.class.getName();
    
    private String decodedText;

    @Override
    public final Object parse(Object responseBytes, String encoding) throws UnsupportedEncodingException {
        // The response object must be a byte array; anything else fails the cast with a
        // ClassCastException.
        byte[] bytes = (byte[])responseBytes;
        return decode(bytes, encoding);
    }
    
    public final String decode(byte[] bytes, String encoding) throws UnsupportedEncodingException {
        decodedText = new String(bytes, 0, bytes.length, encoding);
        return decodedText;
    }
}
