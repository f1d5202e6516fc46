/*
 * Supplies the PagedListParser with a list of exactly size new IndexNewsBean objects, which are
 * filled by PageResult.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.index.bean.IndexNewsBean;

/**
 * 分页接口调用，返回pageResult
 */
public final class IndexPageParser extends PagedListParser {

	@Override
	public final ModelList createList(int size) {
		ModelList list = new ModelList();
		for (int i = 0; i < size; i++) {
			list.add(new IndexNewsBean());
		}
		return list;
	}

}
