/*
 * A ListParser whose elements of the "data" array are each parsed into a new ClassBean.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassBean;

/**
 * 业务类列表接口调用，返回类ClassBean
 */
public final class GameClassListParser extends ListParser {

	@Override
	public final JsonModel createModel() {
		return new ClassBean();
	}

}
