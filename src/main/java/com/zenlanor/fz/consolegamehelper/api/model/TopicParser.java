/*
 * An ObjectParser whose single "data" object is parsed into a new TopicDetailBean.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicDetailBean;

/**
 * TopicDetailBean解析类
 */
public final class TopicParser extends ObjectParser {

	@Override
	public final JsonModel createModel() {
		return new TopicDetailBean();
	}

}
