/*
 * List parser for the winners announcement reply: createModel supplies a new Winner each call, and
 * LotteryFragment reads the parsed ModelList as Winner entries.
 */
package com.zenlanor.fz.consolegamehelper.lottery.request;

import com.zenlanor.fz.consolegamehelper.api.model.ListParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.lottery.model.Winner;

/**
 * 抽象获奖公告响应内容
 *
 */
public final class LotteryNewsRequest
    extends ListParser {
	@Override
	public final JsonModel createModel() {
		return new Winner();
	}
}
