/*
 * Supplies an ObjectParser whose createModel returns a new ExtUserInfoBean, so parsed responses
 * also carry the ext_info access token and image.
 */
package com.zenlanor.fz.consolegamehelper.login.factory;

import com.zenlanor.fz.consolegamehelper.api.model.ObjectParser;
import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.login.userinfo.ExtUserInfoBean;

public final class ExtUserInfoFactory extends ObjectParser {

	@Override
	public final JsonModel createModel() {
		return new ExtUserInfoBean();
	}

}
