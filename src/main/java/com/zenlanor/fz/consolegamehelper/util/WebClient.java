package com.zenlanor.fz.consolegamehelper.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the {@link WebViewActivity}.
 * 
 */
final class WebClient extends WebViewClient {
	
	final WebViewActivity activity; 
	
	/**
	 * Ad-hoc constructor.
	 * 
	 * @param activity
	 *            The {@link WebViewActivity} object.
	 */
	WebClient(final WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Do nothing.
	}

	/**
	 * Loads every URL inside this WebView instead of handing it to another
	 * application.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled, so navigation stays in this WebView and no
		// other app is asked to open it.
		return true;
	}
}
