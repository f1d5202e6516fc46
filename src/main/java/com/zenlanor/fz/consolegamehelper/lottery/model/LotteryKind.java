/*
 * A prize kind parsed from a JSON object. parseJson reads kind_id, name and url, each becoming an
 * empty string when its key is missing; only the name has a getter.
 */
package com.zenlanor.fz.consolegamehelper.lottery.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

/**
 * 抽奖的奖品种类<br>
 */
public final class LotteryKind extends JsonModel implements Serializable {

    private String name;
    private String kindId;
    private String url;

    public final String getName() {
        return name;
    }

    @Override
    public final void parseJson(JSONObject json) {
        kindId = json.optString("kind_id");
        name   = json.optString("name");
        url    = json.optString("url");
    }
}
