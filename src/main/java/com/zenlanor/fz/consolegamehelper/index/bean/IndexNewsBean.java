/*
 * Holds one news or strategy entry for the index page. parseJson fills it from a JSON object, and
 * the getters read it back. parseJson first lets GameModel read its own fields, then reads the
 * seven fields declared here. Every read uses an opt method, so a missing key yields an empty
 * string, false or zero instead of an exception.
 */
package com.zenlanor.fz.consolegamehelper.index.bean;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndexNewsBean extends GameModel {
    private String classType;
    private boolean isHot;
    private boolean isNew;
    private int support;
    private String strategyDate;
    private long strategyId;
    private String strategyTitle;

    public final String getStrategyDate() {
        return strategyDate;
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // The keys for date, id and title are camelCase, while the others are snake_case. Each key
        // must match the payload exactly, or its field quietly takes its default.
        this.classType = json.optString("class_type");
        this.isHot = json.optBoolean("is_hot");
        this.isNew = json.optBoolean("is_new");
        this.support = json.optInt("support");
        this.strategyDate = json.optString("strategyDate");
        this.strategyId = json.optLong("strategyId");
        this.strategyTitle = json.optString("strategyTitle");
    }

    public final long getStrategyId() {
        return strategyId;
    }

    public final String getStrategyTitle() {
        return strategyTitle;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final boolean isHot() {
        return isHot;
    }

    public final String getClassType() {
        return classType;
    }

    public final int getSupport() {
        return support;
    }

    @Override
    public final String toString() {
        return "IndexNewsBean [isNew=" + isNew + ", isHot=" + isHot
                + ", classType=" + classType + ", support=" + support
                + ", strategyDate=" + strategyDate + ", strategyId="
                + strategyId + ", strategyTitle=" + strategyTitle + "]";
    }
}
