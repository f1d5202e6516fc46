/*
 * Login screen that offers phone-and-password login plus three alternatives: QQ and Sina through
 * UnionLoginActivity, and a 17173 passport through LoginBy17173Activity. A phone login builds a
 * request through MobileLoginRequest, shows progress tied to that request, and receives the parsed
 * Account in onResult. Every successful path ends with setResult(1) and finish. That happens
 * either directly or when a child screen returns 1 to onActivityResult, so the caller can treat
 * result code 1 as logged in.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.login.factory.DefaultUserInfoFactory;
import com.zenlanor.fz.consolegamehelper.login.request.MobileLoginRequest;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	private CheckBox autoLoginBox; // 自动登录
	private EditText userNameInput; // 用户名
	private EditText passwordInput; // 密码
	private MobileLoginRequest loginCaller; // 登录接口
	/**
	 * Created anew for each login attempt. onResult reads its state and message, so it must be set
	 * before the request runs.
	 */
	private DefaultUserInfoFactory loginParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		loginCaller = new MobileLoginRequest(this);

		userNameInput = (EditText) this.findViewById(R.id.etLoginUserName);
		passwordInput = (EditText) this.findViewById(R.id.etLoginUserPwd);
		autoLoginBox = (CheckBox) this.findViewById(R.id.checkBoxAutoLogin);

		this.findViewById(R.id.login_btn_login).setOnClickListener(this);
		this.findViewById(R.id.login_textview_selflogin).setOnClickListener(this);
		this.findViewById(R.id.login_textview_qq).setOnClickListener(this);
		this.findViewById(R.id.login_textview_sina).setOnClickListener(this);
		this.findViewById(R.id.tvRegisterNewUser).setOnClickListener(this);
		this.findViewById(R.id.btnForgetPassword).setOnClickListener(this);

		// titleview
		TitleView titleView = (TitleView) findViewById(R.id.global_title);
		titleView.setCenterTitle(getString(R.string.please_login));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是拉取QQ登录和新浪登录页面
		// 或者是从自有账号登录呢页面返回的，都将会进入这个逻辑
		if ((requestCode == 1 && resultCode == 1) || (requestCode == 2 && resultCode == 1)) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the QQ and Sina branches put anything in this bundle; the other screens are started
		// with it empty.
		Bundle bundle = new Bundle();
		
		if (v.getId() == R.id.login_btn_login) {
	            String userName = userNameInput.getText().toString().trim();
	            String password = passwordInput.getText().toString().trim();
	            
	            // Both fields are trimmed first, so input made only of spaces counts as empty and
	            // is rejected before any request is built.
	            if (TextUtils.isEmpty(userName)) {
	                ToolUtil.showToast(LoginActivity.this, getString(R.string.please_input_phone));
	            } else if (TextUtils.isEmpty(password)) {
	                ToolUtil.showToast(LoginActivity.this, getString(R.string.please_input_password));
	            } else {
	                loginParser = new DefaultUserInfoFactory();
	         // 登录成功后，保存信息并返回上一页面
	                HttpRequest request = loginCaller.buildMobileLogin(userName, password, loginParser, this,
	                        this);
	                // Progress is shown before execute so it covers the whole request; onResult
	                // cancels it.
	                getHelper().showProgress(request, getString(R.string.logining));
	                request.execute();
	            }
		} else if (v.getId() == R.id.tvRegisterNewUser) {
			// 注册新用户
			ToolUtil.startActivity(this, UserRegisterActivity.class, bundle);
		} else if (v.getId() == R.id.login_textview_selflogin) {
			// 使用17173通行证
			ToolUtil.startActivityForResult(this, LoginBy17173Activity.class, bundle,
					2);
		} else if (v.getId() == R.id.login_textview_qq) {
			// QQ登录
			// 请求参数qq
			// uri
			bundle.putString(
					"request_uri",
					String.format(StoragePaths
							.getPassportDir(LoginActivity.this)
							+ "/login/qqredirect?from=1"));
			ToolUtil.startActivityForResult(this, UnionLoginActivity.class,
					bundle, 1);
		} else if (v.getId() == R.id.login_textview_sina) {
			// SINA登录
			// 请求参数sina
			// uri
			bundle.putString("request_uri", String.format(StoragePaths
					.getPassportDir(LoginActivity.this)
					+ "/login/sinaredirect?from=1"));
			ToolUtil.startActivityForResult(this, UnionLoginActivity.class,
					bundle, 1);
		} else if (v.getId() == R.id.btnForgetPassword) {
			// 忘记密码
		}
	}

	@Override
	public final void onResult(Object result, HttpResponse response) {
	    // Only request id 1 is handled, and it falls through to default, which only breaks. Parser
	    // state 0 means success; any other state shows the parser's message and leaves the screen
	    // open.
	    switch (response.getRequestId()) {
        case 1:
            this.getHelper().cancelProgress();
            if (loginParser.getState() != 0) {
                ToolUtil.showToast(LoginActivity.this, loginParser.getText());
            } else {
                Account loginAccount = (Account)result;
                // saveAccount always runs on success; insertAccount runs only when the auto-login
                // box is ticked.
                AccountManager.saveAccount(this, loginAccount);
                if (autoLoginBox.isChecked()) {
                    AccountManager.insertAccount(this, loginAccount);
                }
                setResult(1);
                finish();
            }
            
        default:
            break;
        }
	}
}
