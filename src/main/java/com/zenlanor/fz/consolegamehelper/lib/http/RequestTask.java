/*
 * Contract for one HTTP request. Callers configure the URL, timeouts, headers, parameters,
 * cookies, id and progress listener, then call execute, which returns a success flag. Afterwards
 * they read the response code, headers, charset, cookies and result. cancel, close and release end
 * the request.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import java.util.HashMap;

public abstract interface RequestTask {

	public abstract void setProgressListener(ProgressListener listener);

	public abstract void release();

	public abstract int getResponseCode();

	public abstract void setRequestId(int id);

	public abstract void setReadTimeout(int timeout);

	public abstract void setConnectTimeout(int timeout);
	
	public abstract void setUrl(String url);

	public abstract void cancel();

	public abstract void close();

	public abstract boolean execute();

	public abstract RequestParams getCookies();

	public abstract void setCookies(RequestParams cookies);

	public abstract HashMap getResponseHeaders();

	public abstract HashMap getPostParams();

	public abstract Object getResult();

	public abstract String getCharset();

	public abstract void putParam(String key, Object value);

	public abstract void setHeader(String key, String value);
}
