/*
 * Logs in with a 17173 passport through two chained requests. The first sends the user id and an
 * MD5 digest of the password to the passport login page; its reply must carry both the ppinf and
 * pprdig cookies. The second posts those two cookie values to the app's passport service, whose
 * JSON reply holds errno and a data array with uid and skey. The progress dialog opened on click
 * stays up across both requests and closes when the chain stops or ends. Success saves the account
 * and returns result 1 to LoginActivity.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.Md5Util;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBy17173Activity extends BaseActivity implements View.OnClickListener, ErrorListener, ResultListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_by17173_activity);
		TitleView titleView = (TitleView)findViewById(R.id.global_title);
		titleView.setCenterTitle(getString(R.string.use_17173_login));
		
		((Button)findViewById(R.id.selflogin_btn_login)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The fields are read at click time and trimmed, so entries made only of spaces count as
		// empty.
		final String userid = ((EditText)findViewById(R.id.etSelfNum)).getText().toString().trim();
		final String userpwd = ((EditText)findViewById(R.id.etSelfPwd)).getText().toString().trim();

	    if (userid.equals("")) {
			ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.please_passcard));
		} else if (userpwd.equals("")) {
			ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.please_password));
		} else {
			HttpRequest selfLoginCaller = RequestFactory.createRequest(LoginBy17173Activity.this, "http://passport.sohu.com/sso/login.jsp");

			selfLoginCaller.addParam("userid", userid);
			// The password goes out only as its MD5 digest from Md5Util.
			selfLoginCaller.addParam("password", Md5Util.md5(userpwd));
			selfLoginCaller.addParam("appid", "YOUR_PASSPORT_APP_ID");
			selfLoginCaller.addParam("persistentcookie", "0");
			selfLoginCaller.addParam("s", ToolUtil.currentTimeMillis());
			selfLoginCaller.addParam("b", "2");
			selfLoginCaller.addParam("w", "1920");
			selfLoginCaller.addParam("pwdtype", "1");
			selfLoginCaller.addParam("v", "26");
			selfLoginCaller.addParam("domain", "17173.com");

			selfLoginCaller.setSuccessListener(this);
			selfLoginCaller.setErrorListener(this);
			// Id 1 sends the reply to the cookie step in onResult.
			selfLoginCaller.setRequestId(1);

			this.getHelper().showProgress(selfLoginCaller,
					getString(R.string.logining_wait));
			selfLoginCaller.execute();
			this.getHelper().addRequest(selfLoginCaller);
		}
	}

	@Override
	public final void onResult(Object resultObject, HttpResponse response) {
	    switch (response.getRequestId()) {
        case 1:
            // A missing ppinf or pprdig cookie leaves ppinfo null. That is treated as wrong
            // credentials and closes the progress dialog.
            String[] ppinfo = null;
            String responseCookies = response.getCookie("ppinf");
            String pprdig = response.getCookie("pprdig");
            if (responseCookies != null && pprdig != null) {
                ppinfo = new String[] { responseCookies, pprdig };
            }
            
            if( ppinfo == null){
                this.getHelper().cancelProgress();
                ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.user_or_pwd_error));
            } else {
                String token = ppinfo[0];
                String token2 = ppinfo[1];
                // Id 2 sends this reply to the JSON step, and the progress dialog stays open until
                // that reply arrives.
                HttpRequest selfLoginCaller = RequestFactory.createPostRequest(this, StoragePaths.getPassportDir(LoginBy17173Activity.this) + "/login/17173login");
                selfLoginCaller.addParam("ppinf", token);
                selfLoginCaller.addParam("pprdig", token2);
                selfLoginCaller.setSuccessListener(this);
                selfLoginCaller.setErrorListener(this);
                selfLoginCaller.setRequestId(2);
                this.getHelper().addRequest(selfLoginCaller);
                selfLoginCaller.execute();
            }
            break;
        case 2:
            this.getHelper().cancelProgress();
            int result;
            try {
                // A reply without an integer errno fails here. The break inside catch leaves the
                // switch after showing the credentials error.
                result = ((JSONObject) resultObject).getInt("errno");
            } catch (JSONException e) {
                ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.user_or_pwd_error));
                break;
            }
            if (result != 0) {
                ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.logining_fail));
            } else {
                // 登录通行证成功
                String uid = null;
                String skey = null;
                try {
                    // Expects data shaped like ["123","abc"], which gives uid 123 and skey abc.
                    // Any parsing failure is swallowed. A one-element array, for instance, sets
                    // uid but throws before skey is read, so the null check below reports an
                    // error.
                    JSONArray userInfo = ((JSONObject) resultObject).getJSONArray("data");
                    uid = userInfo.getString(0);
                    skey = userInfo.getString(1);
                } catch (Exception e) {
                }
                // 成功登录
                if (uid != null && skey != null) {
                    Account userInfoStorage = new Account();
                    userInfoStorage.setUid(uid);
                    userInfoStorage.setSkey(skey);
                    // The creation time is the current moment in milliseconds.
                    userInfoStorage.setRowCreateTime(new Date().getTime());
                    AccountManager.saveAccount(this, userInfoStorage);
                    AccountManager.insertAccount(this, userInfoStorage);
                    ToolUtil.hideSoftInput(this, this.findViewById(R.id.etSelfPwd));
                    // Result 1 is the value LoginActivity waits for under request code 2, so
                    // LoginActivity closes too.
                    setResult(1);
                    // 通行证登录结束
                    finish();
                } else {
                    ToolUtil.showToast(LoginBy17173Activity.this, getString(R.string.logining_error));
                }
            }
            break;
        default:
            break;
        }
	}
}
