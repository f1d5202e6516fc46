/*
 * Shows the user agreement page in a web view with JavaScript turned on, under the
 * protocol-confirmation title.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.WebViewActivity;

public class HaojiyouRuleActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haojiyou_rule_activity);

        // The web view from this layout is handed to the base class first, because webView is read
        // on the very next line.
        this.setWebView((WebView) findViewById(R.id.webHaojiyouRule));
        webView.getSettings().setJavaScriptEnabled(true);// 设置可以支持javascript

        TitleView titleView = (TitleView) findViewById(R.id.global_title);
        titleView.setCenterTitle(getResources().getString(R.string.confirm_haojiyou_protocol));

        // The page address is the console game base path from StoragePaths followed by
        // /user/clause.
        String url = String.format(StoragePaths.getConsoleGameDir(HaojiyouRuleActivity.this) + "/user/clause");
        if (url != null) {
            loadUrl(url);
        }
    }
}
