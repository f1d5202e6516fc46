/*
 * Builds, but does not send, the POST request for a mobile-number login. The Context given to the
 * constructor resolves both the passport base directory and the request defaults. The mobile and
 * pwd values become request parameters, and the given listeners and DefaultUserInfoFactory parser
 * are attached before the request is returned.
 */
package com.zenlanor.fz.consolegamehelper.login.request;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.login.factory.DefaultUserInfoFactory;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

public final class MobileLoginRequest {

	private Context context;

	public MobileLoginRequest(Context aContext) {
		context = aContext;
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param factory
	 *            json解析工厂
	 * @param listener
	 *            类型监听
	 * @param errorListener
	 *            请求错误监听
	 * @return 返回登录请求报文
	 */
	public final HttpRequest buildMobileLogin(String mobile, String pwd, DefaultUserInfoFactory factory,
			ResultListener listener, ErrorListener errorListener) {
		HttpRequest request = RequestFactory.createPostRequestWithDefaults(context, String.format(StoragePaths
				.getPassportDir(context) + "/login/mobileLogin"));
		request.addParam("mobile", (Object) mobile);
		request.addParam("pwd", (Object) pwd);
		request.setSuccessListener(listener);
		request.setErrorListener(errorListener);
		request.setParser(factory);
		request.setRequestId(1);
		// The caller must execute or queue the returned request itself, since nothing here sends
		// it.
		return request;
	}
}
