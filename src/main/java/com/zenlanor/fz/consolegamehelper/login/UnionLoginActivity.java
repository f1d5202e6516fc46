/*
 * Runs QQ or Sina login in a web view and receives the result through a JavaScript bridge named
 * hook. The page URL comes from the request_uri extra and is loaded only if it shares scheme, host
 * and port with the passport base from StoragePaths. All cookies are cleared before that load.
 * When the page calls setLoginInfo, a non-empty uid and skey are stored as an Account and the
 * screen closes with RESULT_FLAG_SUCCESS; otherwise it closes with no result set.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.WebViewActivity;

public class UnionLoginActivity extends WebViewActivity {

    public static final int RESULT_FLAG_SUCCESS = 1; 
    private static final String TAG = UnionLoginActivity.class.getName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webview_activity);
        setWebView((WebView)findViewById(R.id.webview));
        
        // 设置可以支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 清除所有cookie
        CookieManager.getInstance().removeAllCookie();
        // 增加javascript回调接口
        webView.addJavascriptInterface(this, "hook");

        // 获取请求URL
        String requestUri = this.getIntent().getStringExtra("request_uri");
        // A missing or foreign URI loads nothing and leaves the page blank.
        if (requestUri != null && isPassportUri(requestUri)) {
            loadUrl(requestUri);
        }
    }

    private boolean isPassportUri(String uri) {
        Uri target = Uri.parse(uri);
        Uri passport = Uri.parse(StoragePaths.getPassportDir(this));
        // The path is not compared. Uri.getPort gives -1 when no port is written, so an address
        // with an explicit default port does not match one without a port.
        return passport.getScheme() != null && passport.getScheme().equalsIgnoreCase(target.getScheme())
                && passport.getHost() != null && passport.getHost().equalsIgnoreCase(target.getHost())
                && passport.getPort() == target.getPort();
    }
    
    /**
     * 接受登录返回的参数
     */
    @JavascriptInterface
    public void setLoginInfo(String uid, String skey, String keyIndex) {
        // 登录成功，保存数据到本地存储
        if (uid == null || skey == null || uid.equals("") || skey.equals("")) {
            ToolUtil.showToast(this, getString(R.string.logining_fail));
            this.finish();
        } else {
            Account userInfoStorage = new Account();
            userInfoStorage.setUid(uid);
            userInfoStorage.setSkey(skey);
            AccountManager.saveAccount(this, userInfoStorage);
            AccountManager.insertAccount(this, userInfoStorage);
            setResult(RESULT_FLAG_SUCCESS);
            this.finish();
        }
    }
}
