/*
 * Checked exception with an optional message; adds no fields of its own.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public final class RequestException extends Exception {
	public RequestException() {
	}

	public RequestException(String message) {
		super(message);
	}
}
