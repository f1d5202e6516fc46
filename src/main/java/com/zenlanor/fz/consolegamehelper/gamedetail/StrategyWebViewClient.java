/*
 * Switches the strategy screen between its loading, content and error views as the WebView reports
 * progress. A received error sets loadError and shows the error view with a reload button. A
 * finished page reveals the content only while loadError is false.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.fz.consolegamehelper.R;

final class StrategyWebViewClient extends WebViewClient {

	final StrategyActivity activity;

	StrategyWebViewClient(StrategyActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void onPageFinished(WebView view,String url){
		if(!activity.loadError){
			// 更新页面显示信息
			activity.findViewById(R.id.global_loading).setVisibility(View.GONE);
			activity.findViewById(R.id.global_container).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.global_error).setVisibility(View.GONE);
		}
		super.onPageFinished(view,url);
	}

	@Override
	public final void onReceivedError(WebView view,int errorCode,String description,final String failingUrl){
		activity.loadError=true;
		activity.findViewById(R.id.global_loading).setVisibility(View.GONE);
		activity.findViewById(R.id.global_container).setVisibility(View.GONE);
		activity.findViewById(R.id.global_error).setVisibility(View.VISIBLE);
		// A new StrategyReloadListener is attached on each error, replacing the previous one.
		activity.findViewById(R.id.global_button_error).setOnClickListener(new StrategyReloadListener(this));
		super.onReceivedError(view,errorCode,description,failingUrl);
	}
}
