/*
 * A ListParser that parses each element of the "data" array into a new RelatedProduct.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.settings.RelatedProduct;

/**
 * “设置”列表解析
 */
public final class SettingsParser extends ListParser {

	@Override
	public final JsonModel createModel() {
		return new RelatedProduct();
	}

}
