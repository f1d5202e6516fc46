/*
 * Holds one page of results: a ModelList and its PageInfo. parsePage fills the pre-built models in
 * place from a JSON array, then replaces both fields, so each call overwrites the previous page.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PageResult
 */
public final class PageResult {

	/**
	 * ModelList
	 */
	private ModelList list = new ModelList();

	/**
	 * 分页信息
	 */
	private PageInfo pageInfo = new PageInfo();

	/**
	 * @return the list
	 */
	public final ModelList getList() {
		return list;
	}

	/**
	 * 解析分页json
	 * 
	 * @param dataArray
	 * @param jsonPageInfo
	 * @param newList
	 * @throws JSONException
	 */
	public final void parsePage(JSONArray dataArray, JSONObject jsonPageInfo,
			ModelList newList) throws JSONException {
		int size = 0;
		if (dataArray != null && newList != null) {
			// Only as many models as both sides hold are filled. For example, a list of 5 with an
			// array of 3 fills entries 0 to 2, and entries 3 and 4 keep their unparsed defaults.
			size = Math.min(newList.size(), dataArray.length());
		}
		for (int i = 0; i < size; i++) {
			JsonModel model = (JsonModel) newList.get(i);
			model.parseJson(dataArray.getJSONObject(i));
		}
		// The list is swapped for newList exactly as passed, so a null newList leaves getList
		// returning null.
		this.list = newList;

		// A fresh PageInfo is parsed each time, so paging values from an earlier page never carry
		// over.
		PageInfo info = new PageInfo();
		info.parseJson(jsonPageInfo);
		this.pageInfo = info;
	}

	/**
	 * @return the pageInfo
	 */
	public final PageInfo getPageInfo() {
		return pageInfo;
	}

}
