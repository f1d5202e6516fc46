/*
 * Parses the lottery draw reply as one object: createModel hands the parser a fresh LotteryKind,
 * which LotteryFragment's onResult later casts the result to.
 */
package com.zenlanor.fz.consolegamehelper.lottery.request;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.lottery.model.LotteryKind;

/**
 * 抽象抽奖响应内容
 *
 */
public final class LotteryAwardRequest
    extends ObjectParser {
	@Override
	public final JsonModel createModel() {
		return new LotteryKind();
	}
}
