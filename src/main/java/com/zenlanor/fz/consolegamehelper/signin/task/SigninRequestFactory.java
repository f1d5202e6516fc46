/*
 * Builds and starts the three sign-in HTTP requests under the console game base path: page info,
 * sign-in and point fetch. Each method attaches the caller's listeners and parser, tags the
 * request with the id that SigninActivity.onResult switches on, and calls execute. It returns the
 * request so the caller can queue it with its helper.
 */
package com.zenlanor.fz.consolegamehelper.signin.task;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.signin.request.SignInDataRequest;
import com.zenlanor.fz.consolegamehelper.util.Md5Util;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.util.Calendar;

public final class SigninRequestFactory {

	private Context context;

	public SigninRequestFactory(Context context) {
		this.context = context;
	}

	/**
	 * 签到首页面
	 */
	public final HttpRequest createSignInfoRequest(SignInDataRequest signInDataRequest, ResultListener resultListener, ErrorListener errorListener) {
		// The URL is the base from StoragePaths.getConsoleGameDir with the endpoint path appended.
		String url = StoragePaths.getConsoleGameDir(context) + "/user/Mydaily";
		
        HttpRequest httpRequest = RequestFactory.createRequestWithDefaults(context, url);
        
        // The year and month come from the device clock when the request is built. The month is
        // sent one-based, so Calendar.MONTH 0 is sent as 1.
        Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());

	    int year = calendar.get(Calendar.YEAR);
	    int monthOfYear = calendar.get(Calendar.MONTH);
	    
        httpRequest.addParam("year", year);
        httpRequest.addParam("month", monthOfYear + 1);
        httpRequest.setSuccessListener(resultListener);
        httpRequest.setErrorListener(errorListener);
        httpRequest.setParser(signInDataRequest);
        httpRequest.execute();
        // Id 0 marks page-info responses for SigninActivity.
        httpRequest.setRequestId(0);

		return httpRequest;
	}

	/**
	 * 提交签到结果，执行签到
	 */
	public final HttpRequest createSignRequest(BooleanParser booleanParser, ResultListener resultListener, ErrorListener errorListener) {
		String url = StoragePaths.getConsoleGameDir(context) + "/user/DialyRegister";

        // Sign-in is sent as a POST, while the other two requests use the default builder.
        HttpRequest httpRequest = RequestFactory.createPostRequest(context, url);
        long time = System.currentTimeMillis();
        
		// time and sign must come from the same millisecond value, since sign is the MD5 of the
		// decimal time followed by a fixed suffix. Changing one without the other breaks the pair.
		httpRequest.addParam("time", time);
		
		// 签名：时间戳加盐后取MD5
		String sign = Md5Util.md5(time + "YOUR_SIGN_SALT");
		httpRequest.addParam("sign", (Object) sign);
		httpRequest.setRequestId(1);
        httpRequest.setSuccessListener(resultListener);
        httpRequest.setErrorListener(errorListener);
        httpRequest.setParser(booleanParser);
        httpRequest.execute();

		return httpRequest;
	}

	/**
	 * 提交领取积分结果
	 */
	public final HttpRequest createFetchPointRequest(BooleanParser booleanParser, ResultListener resultListener, ErrorListener errorListener) {
		String url = StoragePaths.getConsoleGameDir(context) + "/user/FetchDailyPoint";
		// The point fetch adds no parameters of its own beyond the defaults; its id is 2.
		HttpRequest httpRequest = RequestFactory.createRequestWithDefaults(context, url);
        httpRequest.setRequestId(2);
        httpRequest.setParser(booleanParser);
        httpRequest.setSuccessListener(resultListener);
        httpRequest.setErrorListener(errorListener);
        httpRequest.execute();

		return httpRequest;
	}

}
