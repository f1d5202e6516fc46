/*
 * One line of the winners list. parseJson copies content and time from a JSON object, as empty
 * strings when either key is missing, and toString prints both values.
 */
package com.zenlanor.fz.consolegamehelper.lottery.model;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

/**
 * 获奖名单中的某一条<br>
 */
public final class Winner extends JsonModel {

    private String content;
    private String time;

    public final String getContent() {
        return content;
    }

    @Override
    public final void parseJson(JSONObject json) {
        content = json.optString("content");
        time    = json.optString("time");
    }

    public final String getTime() {
        return time;
    }

    @Override
    public final String toString() {
        return "WinnerBean [content=" + content + ", time=" + time + "]";
    }
}
