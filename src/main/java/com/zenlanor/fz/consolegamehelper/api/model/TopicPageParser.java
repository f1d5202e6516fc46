/*
 * Supplies the PagedListParser with a list of exactly size new TopicBean objects for PageResult to
 * fill.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.topic.model.TopicBean;

/**
 * 主题列表
 */
public final class TopicPageParser extends PagedListParser {

	@Override
	public final ModelList createList(int size) {
		ModelList list = new ModelList();
		for (int i = 0; i < size; i++) {
			list.add(new TopicBean());
		}
		return list;
	}

}
