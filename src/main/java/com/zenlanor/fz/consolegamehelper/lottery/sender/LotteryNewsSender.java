/*
 * Starts the winners announcement request for a host screen. The host arrives through BaseRequest
 * in the constructor and supplies the Activity that builds the URL and the LoadingHelper that
 * takes the request. sendNews builds a default request to the lottery news path, attaches the
 * caller's listeners and LotteryNewsRequest parser, executes it and registers it.
 */
package com.zenlanor.fz.consolegamehelper.lottery.sender;

import com.zenlanor.fz.consolegamehelper.api.base.BaseRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryNewsRequest;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

/**
 * 获奖公告
 *
 */
public final class LotteryNewsSender
    extends BaseRequest {
	public LotteryNewsSender(final HelperHost client) {
		super(client);
	}

	public final void sendNews(final LotteryNewsRequest model,
	    final ResultListener listener, final ErrorListener errorListener) {
		final HttpRequest request = RequestFactory
		    .createRequestWithDefaults(client.getActivity(), String.format(StoragePaths
			.getConsoleGameDir(client.getActivity()) + "/lottery/news"));
		request.setSuccessListener(listener);
		request.setErrorListener(errorListener);
		request.setParser(model);
		request.execute();
		// Id 3 is the value LotteryFragment's onResult and onError switch on for the news reply.
		request.setRequestId(3);
		// Registering ties the request to the host's helper; BaseActivity, for one, calls
		// releaseAll on that helper in onDestroy.
		client.getHelper().addRequest(request);
	}
}
