/*
 * Builds a POST request to the lottery mystock path under the console-game base directory and
 * starts it. It wires in the caller's listeners and a LotteryStockRequest parser, then returns the
 * request to the caller.
 */
package com.zenlanor.fz.consolegamehelper.lottery.sender;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryStockRequest;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

/**
 * 我的库存的请求
 *
 */
public final class LotteryMyStockSender {
	/**
	 * Used both to build the request and to resolve the base directory, so it must be set by the
	 * constructor before createMyStockRequest runs.
	 */
	private Context context = null;

	public LotteryMyStockSender(final Context context) {
		this.context = context;
	}

	public final HttpRequest createMyStockRequest(
	    final LotteryStockRequest model, final ResultListener listener,
	    final ErrorListener errorListener) {
		final HttpRequest request = RequestFactory.createPostRequest(context,
		    String.format(StoragePaths.getConsoleGameDir(context)
			+ "/lottery/mystock"));
		request.setSuccessListener(listener);
		request.setErrorListener(errorListener);
		request.setParser(model);
		request.execute();
		// The request is returned rather than added to a LoadingHelper, so the caller holds it and
		// decides when it is released.
		request.setRequestId(1655);
		return request;
	}

}
