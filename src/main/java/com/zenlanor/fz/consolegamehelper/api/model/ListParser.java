/*
 * Parses an errno/data JSON envelope whose data is an array, producing a ModelList. Subclasses
 * supply createModel, which is called once per array element to get a fresh model for that element
 * to parse. On a nonzero errno it records state and text and returns null.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListParser用来解析列表数据
 */
public abstract class ListParser extends ResponseParser {

    /**
     * A single JsonParser is held per instance and reused on every parse call, so one instance
     * should not parse two responses at once.
     */
    JsonParser parser = new JsonParser();

    /**
     * 创建一个JsonModel对象
     * 
     * @return
     */
    public abstract JsonModel createModel();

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
            // The error path returns null without changing ready, so ready keeps whatever value it
            // had before.
            return null;
        }

        JSONArray jsonArray = json.optJSONArray("data");
        ModelList list = new ModelList();
        // A missing or non-array "data" counts as zero elements, so a successful but empty
        // response yields an empty list rather than null.
        int size = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < size; i++) {
            JsonModel model = createModel();
            model.parseJson(jsonArray.getJSONObject(i));
            list.add(model);
        }
        // ready is set only after every element has parsed; a JSONException from any element
        // leaves it unset.
        ready = true;
        return list;
    }

}
