/*
 * A ListParser that builds one new IndexSlideBean for each element of the response's "data" array.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.index.bean.IndexSlideBean;

/**
 * 首页列表接口调用，返回类IndexSlideBean
 */
public final class IndexListParser extends ListParser {

	@Override
	public final JsonModel createModel() {
		return new IndexSlideBean();
	}
}
