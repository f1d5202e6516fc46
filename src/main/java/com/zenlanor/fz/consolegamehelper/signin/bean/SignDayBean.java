/*
 * Holds one day of the sign-in list, filled by parseJson from the "name" and "register" keys. A
 * missing key leaves an empty name or false.
 */
package com.zenlanor.fz.consolegamehelper.signin.bean;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

public final class SignDayBean extends JsonModel {

    /**
     * 该签到的日期
     */
    private String dateName;

    /**
     * 该日期是否已经签到
     */
    private boolean registered;

    /**
     * 该签到的日期
     */
    public final String getDateName() {
        return dateName;
    }

    /**
     * 该日期是否已经签到
     */
    public final boolean isRegistered() {
        return registered;
    }

    @Override
    public final void parseJson(JSONObject json) {
        // optString gives "" when "name" is absent, and SigninActivity parses this value as an
        // integer day of the month.
        this.dateName = json.optString("name");
        this.registered = json.optBoolean("register");
    }

    @Override
    public final String toString() {
        return "OneSignBean [dateName=" + this.dateName + ", isRegister="
                + this.registered + "]";
    }

}
