/*
 * Sends a profile request to the /user/newprofile path under the console-game directory, adding no
 * parameters of its own. The inherited client supplies the Activity used for the URL and the
 * request defaults, and its helper receives the finished request. Responses are parsed with the
 * given ExtUserInfoFactory and routed to the supplied listeners.
 */
package com.zenlanor.fz.consolegamehelper.login.request;

import com.zenlanor.fz.consolegamehelper.api.base.BaseRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.login.factory.ExtUserInfoFactory;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

public final class ProfileUpdateRequest extends BaseRequest {

	public ProfileUpdateRequest(HelperHost host) {
		super(host);
	}

	/**
	 * 发送到服务端
	 * 
	 * @param factory
	 * @param listener
	 * @param errorListener
	 */
	public final void sendProfileUpdate(ExtUserInfoFactory factory, ResultListener listener,
			ErrorListener errorListener) {
		HttpRequest request = RequestFactory.createPostRequestWithDefaults(client.getActivity(), String
				.format(StoragePaths.getConsoleGameDir(client.getActivity()) + "/user/newprofile"));
		request.setSuccessListener(listener);
		request.setErrorListener(errorListener);
		request.setParser(factory);
		request.execute();
		request.setRequestId(1);
		// Unlike MobileLoginRequest, this method hands the request to the helper itself and
		// returns nothing.
		client.getHelper().addRequest(request);
	}
}
