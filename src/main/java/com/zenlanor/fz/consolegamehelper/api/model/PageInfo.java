/*
 * A model for one page's paging fields. Fields keep their defaults when the JSON or a key is
 * missing.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

import org.json.JSONObject;

/**
 * PageInfo
 */
public final class PageInfo extends JsonModel {

	/**
	 * 当前分页
	 */
	private int page = 0;
	/**
	 * 总size
	 */
	private int total;
	/**
	 * 最大page
	 */
	private int pageCount = -1;

	public final int getPage() {
		return page;
	}

	@Override
	public final void parseJson(JSONObject json) {
		// On null input the defaults stay: page 0, total 0, pageCount -1.
		if (json == null) {
			return;
		}

		this.page = json.optInt("page", 0);
		this.total = json.optInt("total", 0);
		// -1 is the default for pageCount when the key is absent, which tells an unknown page
		// count apart from a count of 0.
		this.pageCount = json.optInt("pageCount", -1);
	}

	/**
	 * @return the total
	 */
	public final int getTotal() {
		return total;
	}

	/**
	 * @return the pageCount
	 */
	public final int getPageCount() {
		return pageCount;
	}

}
