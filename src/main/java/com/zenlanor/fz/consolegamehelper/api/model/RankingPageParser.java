/*
 * Supplies the PagedListParser with a list of exactly size new RankingGameItem objects for
 * PageResult to fill.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.ranking.model.RankingGameItem;

/**
 * 分页接口调用，返回pageResult
 */
public final class RankingPageParser extends PagedListParser {

	@Override
	public final ModelList createList(int size) {
		ModelList list = new ModelList();
		for (int i = 0; i < size; i++) {
			list.add(new RankingGameItem());
		}
		return list;
	}

}
