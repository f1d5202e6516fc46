/*
 * Holds one month's sign-in page: the point total, two tip strings and the per-day list, all
 * filled by parseJson from the response's root object. SigninActivity reads the getters. The year
 * and month are parsed but appear only in toString.
 */
package com.zenlanor.fz.consolegamehelper.signin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

public final class SignPageBean extends JsonModel {

    private int signYear;

    private int signMonth;

    /**
     * 用户当前积分
     */
    private String point;

    /**
     * 签到领取积分提示语句
     */
    private String fetchTip;

    /**
     * 下一个签到起步积分提示语句
     */
    private String nextTip;

    /**
     * 签到列表
     */
    private List signDays;

    /**
     * 签到列表
     */
    public final List getSignDays() {
        // Null until parseJson runs; after a successful parse it is never null but may be empty.
        return signDays;
    }

    @Override
    public final void parseJson(JSONObject rootObj) throws JSONException {
        // optString returns "" for missing keys, and SigninActivity treats "" as a signal to hide
        // a tip or keep the old point text.
        point = rootObj.optString("point");
        signYear = rootObj.optInt("year");
        signMonth = rootObj.optInt("month");
        fetchTip = rootObj.optString("fetch_tip");
        nextTip = rootObj.optString("next_tip");
        // A missing or non-array "list" gives null, and the loop condition then produces an empty
        // list.
        JSONArray dayRegisterArray = rootObj.optJSONArray("list");
        List signDayList = new ArrayList();
        for (int i = 0; dayRegisterArray != null && i < dayRegisterArray.length(); i++) {
            SignDayBean signDay = new SignDayBean();
            // getJSONObject throws JSONException for an element that is not an object. Because
            // signDays is assigned only after the loop, a failed parse keeps the earlier list.
            signDay.parseJson(dayRegisterArray.getJSONObject(i));
            signDayList.add(signDay);
        }
        signDays = signDayList;
    }

    /**
     * 用户当前积分
     */
    public final String getPoint() {
        return point;
    }

    /**
     * 签到领取积分提示语句
     */
    public final String getFetchTip() {
        return fetchTip;
    }

    /**
     * 下一个签到起步积分提示语句
     */
    public final String getNextTip() {
        return nextTip;
    }

    @Override
    public final String toString() {
        return "UserSignBean [signYear=" + this.signYear + ", signMonth="
                + this.signMonth + ", userPoint=" + this.point
                + ", strFetchTip=" + this.fetchTip + ", strNextTip="
                + this.nextTip + ", timeList=" + this.signDays + "]";
    }
}
