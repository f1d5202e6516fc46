/*
 * Callback for reporting a failed request together with its response.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public abstract interface ErrorListener {
	public abstract void onError(HttpRequest request, HttpResponse response);
}
