/*
 * One award won by the user, filled from a JSON object by parseJson and read by the award list
 * adapter and its click listeners. The top-level fields are set on each parse, as strings that are
 * empty when a key is missing. The card number, password and link phone come from the nested
 * ext_info object and stay null when it is absent. Callers use that null to tell whether card or
 * phone data exist.
 */
package com.zenlanor.fz.consolegamehelper.lottery.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

/**
 * 我的奖品
 */
public final class MyAward extends JsonModel implements Serializable {

    private String awardId;
    private String awardKindId;
    private String awardName;
    private String awardUrl;
    /**
     * Seconds, held as a decimal string; MyAwardAdapter multiplies it by 1000 before formatting.
     */
    private String awardCreateTime;
    private String awardPayPoint;
    private String cardNumber;
    private String cardPwd;
    private String linkPhone;

    public final String getCardNumber() {
        return cardNumber;
    }

    @Override
    public final void parseJson(JSONObject json) {
        awardId         = json.optString("id");
        awardKindId     = json.optString("kind_id");
        awardName       = json.optString("name");
        awardUrl        = json.optString("url");
        awardCreateTime = json.optString("row_create_time");
        awardPayPoint   = json.optString("point");
        // optJSONObject gives null when ext_info is missing or is not an object; the three nested
        // fields are then left unassigned, so a fresh instance keeps them null.
        final JSONObject extInfo = json.optJSONObject("ext_info");
        if (null != extInfo) {
            cardNumber = extInfo.optString("number");
            cardPwd    = extInfo.optString("pwd");
            linkPhone  = extInfo.optString("phone");
        }
    }

    public final String getCardPwd() {
        return cardPwd;
    }

    public final String getAwardId() {
        return awardId;
    }

    public final String getAwardKindId() {
        return awardKindId;
    }

    public final String getAwardName() {
        return awardName;
    }

    public final String getAwardCreateTime() {
        return awardCreateTime;
    }

    public final String getLinkPhone() {
        return linkPhone;
    }

    @Override
    public final String toString() {
        // Lists every field, including the card number and password.
        return "MyAwardBean [awardId=" + awardId + ", awardkindId=" + awardKindId + ", awardName=" + awardName + ", awardUrl=" + awardUrl + ", awardCreateTime=" + awardCreateTime + ", awardPayPoint=" + awardPayPoint + ", cardNumber=" + cardNumber + ", cardPwd=" + cardPwd + ", linkPhone=" + linkPhone + "]";
    }
}
