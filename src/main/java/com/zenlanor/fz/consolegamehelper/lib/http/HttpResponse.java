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
	 * The request this response belongs to
	 */
	private HttpRequest request;
	/**
	 * httpcode
	 */
	private int httpCode;
	/**
	 * Cookies the server set
	 */
	private RequestParams cookies;
	/**
	 * Charset of the body
	 */
	private String charset;
	/**
	 * 请求url
	 */
	private String url;
	/**
	 * Id of the request, which listeners switch on
	 */
	private int requestId;
	/**
	 * header
	 */
	private HashMap headers;

	public final HttpRequest getRequest() {
		return this.request;
	}

	/**
	 * Setters without public are package-private, so only this package fills in a response and
	 * other callers only read it.
	 */
	final void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public final void setRequest(HttpRequest request) {
		this.request = request;
	}

	final void setCookies(RequestParams cookies) {
		this.cookies = cookies;
	}

	final void setCharset(String charset) {
		this.charset = charset;
	}

	final void setHeaders(HashMap headers) {
		this.headers = headers;
	}

	public final int getRequestId() {
		return this.requestId;
	}

	final void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return this.url;
	}

	/**
	 * Returns null when no cookies were attached, instead of failing.
	 */
	public final String getCookie(String name) {
		return this.cookies == null ? null : this.cookies.get(name);
	}
}
