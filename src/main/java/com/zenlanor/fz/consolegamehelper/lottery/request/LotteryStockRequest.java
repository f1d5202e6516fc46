/*
 * List parser for the user's lottery stock reply: createModel supplies a new MyAward each call,
 * and LotteryMyStockSender attaches this parser to the mystock request.
 */
package com.zenlanor.fz.consolegamehelper.lottery.request;

import com.zenlanor.fz.consolegamehelper.api.model.ListParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.lottery.model.MyAward;

/**
 * 抽象抽奖库存响应内容
 *
 */
public final class LotteryStockRequest
    extends ListParser {
	@Override
	public final JsonModel createModel() {
		return new MyAward();
	}
}
