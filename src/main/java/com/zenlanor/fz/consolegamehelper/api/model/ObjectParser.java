/*
 * Parses an errno/data JSON envelope whose data is a single object into one model from the
 * subclass's createModel. The inherited reset() runs before the status is read. Success sets
 * ready, state 0 and null text and returns the model. Failure records errno and a message and
 * returns null.
 */
package com.zenlanor.fz.consolegamehelper.api.model;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;
import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ResponseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ObjectParser用来解析json明确业务的数据. 比如返回该json是一个封面 解析出一个URL.
 * <p>
 * 这里的明确业务, 说白了就是业务里会依赖json中的哪些数据字段或者需要把json中的哪些数据 字段放到自己的一个对象中
 */
public abstract class ObjectParser extends ResponseParser {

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
        // reset() runs after the bytes are decoded but before any JSON is read, so it applies on
        // both the error and success paths.
        reset();
        JSONObject json = parser.parseJson(body);
        if (json.getInt("errno") != 0) {
            state = json.getInt("errno");
            text = json.optString("data", null);
            if (text == null) {
                text = "悲剧, 出错了~";
            }
            return null;
        }
        // optJSONObject gives null when data is missing or not an object. That null goes straight
        // to the model's parseJson, so models used here must accept null.
        JSONObject data = json.optJSONObject("data");
        JsonModel model = createModel();
        model.parseJson(data);
        ready = true;
        state = 0;
        text = null;
        return model;
    }

}
