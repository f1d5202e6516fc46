/*
 * An ObjectParser that parses the response's "data" object into a new UpgradeInfo.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

/**
 * 版本信息解析类
 */
public final class VersionUpdateParser extends ObjectParser {

	@Override
	public final JsonModel createModel() {
		return new UpgradeInfo();
	}

}
