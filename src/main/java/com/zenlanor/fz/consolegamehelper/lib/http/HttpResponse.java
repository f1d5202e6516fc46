package com.zenlanor.fz.consolegamehelper.lib.http;

import java.util.HashMap;

/**
 * 
 * The response of an http request.
 * 
 * 
 */
public final class HttpResponse {
	/**
	 * 请求错误
	 */
	private HttpRequest error;
	/**
	 * 请求尝试次数
	 */
	private int attempts;
	/**
	 * 请求参数
	 */
	private RequestParams params;
	/**
	 * 请求url
	 */
	private String url;
	/**
	 * 如果是文本，则为文本内容
	 */
	private String body;
	/**
	 * httpcode
	 */
	private int code;
	/**
	 * header
	 */
	private HashMap headers;

	public final HttpRequest getError() {
		return this.error;
	}

	/**
	 * Setters without public are package-private, so only this package fills in a response and
	 * other callers only read it.
	 */
	final void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public final void setError(HttpRequest error) {
		this.error = error;
	}

	final void setParams(RequestParams params) {
		this.params = params;
	}

	final void setUrl(String url) {
		this.url = url;
	}

	final void setHeaders(HashMap headers) {
		this.headers = headers;
	}

	public final int getCode() {
		return this.code;
	}

	final void setCode(int code) {
		this.code = code;
	}

	final void setBody(String body) {
		this.body = body;
	}

	public final String getBody() {
		return this.body;
	}

	/**
	 * Returns null when no params were attached, instead of failing.
	 */
	public final String getParam(String name) {
		return this.params == null ? null : this.params.get(name);
	}
}
