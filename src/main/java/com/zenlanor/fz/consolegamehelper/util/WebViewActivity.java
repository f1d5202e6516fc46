/*
 * Base activity that shows pages in a WebView supplied by a subclass. setWebView stores the view
 * and attaches a WebClient built with this activity; loadUrl then loads into that view, so
 * setWebView has to be called first.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.fz.consolegamehelper.main.BaseActivity;

public class WebViewActivity extends BaseActivity {
	protected WebView webView;
	
	private WebViewClient webViewClient = new WebClient(this);
	
	public static final String REQUEST_URI = "request_uri";
	
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
		this.webView.setWebViewClient(webViewClient);
	}
}
