/*
 * Starts one lottery draw for a host screen. The host comes through BaseRequest and supplies both
 * the Activity used to build the send URL and the LoadingHelper. send attaches the caller's
 * listeners and LotteryAwardRequest parser, executes the request and registers it with that
 * helper.
 */
package com.zenlanor.fz.consolegamehelper.lottery.sender;

import com.zenlanor.fz.consolegamehelper.api.base.BaseRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryAwardRequest;
import com.zenlanor.fz.consolegamehelper.util.HelperHost;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

/**
 * 抽奖请求
 *
 */
public final class LotterySendSender
    extends BaseRequest {

	public LotterySendSender(final HelperHost client) {
		super(client);
	}

	public final void send(final LotteryAwardRequest model,
	    final ResultListener listener, final ErrorListener errorListener) {
		final HttpRequest request = RequestFactory
		    .createRequestWithDefaults(client.getActivity(), String.format(StoragePaths
			.getConsoleGameDir(client.getActivity()) + "/lottery/send"));
		request.setSuccessListener(listener);
		request.setErrorListener(errorListener);
		request.setParser(model);
		request.execute();
		// Id 2 is the value LotteryFragment's onResult and onError use to route the draw reply.
		request.setRequestId(2);
		// Adding the request to the host's helper lets the host release it with its other
		// requests.
		client.getHelper().addRequest(request);
	}

}
