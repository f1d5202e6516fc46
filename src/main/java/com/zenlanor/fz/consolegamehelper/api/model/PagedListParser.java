/*
 * Parses an errno/data envelope whose data object holds a "list" array and a "pageInfo" object. It
 * asks the subclass for a ModelList sized to the array, and PageResult then fills those models and
 * the page info. On a nonzero errno it records state and text and returns null. Otherwise it sets
 * ready and returns its own PageResult. That PageResult is a single instance reused across calls,
 * so each parse overwrites the page returned before.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PagedListParser用来解析分页列表数据
 */
public abstract class PagedListParser extends ResponseParser {

    /**
     * 列表结果集key
     */
    private String listKey = "list";

    /**
     * 分页信息key
     */
    private String pageInfoKey = "pageInfo";

    /**
     * This parser is reused on every call, like the shared pageResult, so one instance handles one
     * response at a time.
     */
    private JsonParser parser = new JsonParser();

    /**
     * 创建一个ModelList对象
     * 
     * @param size
     * @return
     */
    public abstract ModelList createList(int size);

    /**
     * 分页result
     */
    private PageResult pageResult = new PageResult();

    @Override
    public final Object parse(Object response, String charSet)
            throws UnsupportedEncodingException, JSONException {
        byte[] bytes = (byte[]) response;
        parser.parseBytes(bytes, charSet);
        String body = parser.getBody();
        JSONObject json = parser.parseJson(body);
        if (json.getInt("errno") != 0) {
            state = json.getInt("errno");
            text = json.optString("data", null);
            if (text == null) {
                text = "悲剧, 出错了~";
            }
            return null;
        }

        JSONObject jsonPageInfo = null;
        JSONArray jsonArray = null;
        // A missing or non-object data leaves both the array and the page info null. The result is
        // then an empty list and a PageInfo with its defaults.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            jsonArray = null;
        } else {
            jsonArray = data.optJSONArray(listKey);
        }

        if (data == null) {
            jsonPageInfo = null;
        } else {
            jsonPageInfo = data.optJSONObject(pageInfoKey);
        }

        // The list is sized to the array length, so parsePage fills every created model. A null
        // array gives a size of 0.
        ModelList list = createList(jsonArray == null ? 0 : jsonArray.length());

        pageResult.parsePage(jsonArray, jsonPageInfo, list);

        ready = true;
        // The same PageResult object is returned every time. A caller keeping an earlier result
        // will see it change on the next parse.
        return pageResult;
    }

}
