/*
 * Supplies an ObjectParser whose createModel returns a fresh Account, so each parse fills a new
 * model instance.
 */
package com.zenlanor.fz.consolegamehelper.login.factory;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

public final class DefaultUserInfoFactory extends ObjectParser {

	@Override
	public final JsonModel createModel() {
		return new Account();
	}
}
