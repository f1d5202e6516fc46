/*
 * Base for body parsers. Subclasses implement parse to turn a raw body plus charset into an
 * object. Subclasses share the ready, text and state fields, and reset restores them to false,
 * empty and 0.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class ResponseParser{

	protected boolean ready = false;
	 
	protected String text;
	
	protected int state;
	
	public abstract Object parse(Object o, String charset) throws UnsupportedEncodingException, JSONException;
	
	public final void reset() {
		this.ready = false;
		this.text = "";
		this.state = 0;
	}
	
	public final boolean isReady() {
		return this.ready;
	}
	
	public final int getState() {
		return this.state;
	}
	
	public final String getText() {
		return this.text;
	}
	
}
