/*
 * Supplies the PagedListParser with a list of exactly size new GameModel objects, to be filled
 * from the page's list array.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

/**
 * 分页接口调用，返回pageResult
 */
public final class GamePageParser extends PagedListParser {

	@Override
	public final ModelList createList(int size) {
		ModelList list = new ModelList();
		for (int i = 0; i < size; i++) {
			list.add(new GameModel());
		}
		return list;
	}

}
