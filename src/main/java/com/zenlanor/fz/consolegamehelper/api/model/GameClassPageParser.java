/*
 * Supplies the PagedListParser with a list pre-filled with ClassDetailBean objects. It counts size
 * down to zero, so a size of 0 or less gives an empty list.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassDetailBean;

/**
 * 业务类分页接口调用，返回pageResult
 */
public final class GameClassPageParser extends PagedListParser {

	@Override
	public final ModelList createList(int size) {
		ModelList list = new ModelList();
		while (size-- > 0) {
			list.add(new ClassDetailBean());
		}
		return list;
	}
}
