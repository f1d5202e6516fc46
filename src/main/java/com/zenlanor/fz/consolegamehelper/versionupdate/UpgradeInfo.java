/*
 * Describes an upgrade of the running app itself as a GameModel read from JSON. parseJson takes
 * description, url, expiry, force flag, version and size from the response, but name, icon and
 * package name from the app's own context.
 */
package com.zenlanor.fz.consolegamehelper.versionupdate;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.config.UrlBuilder;

import org.json.JSONObject;

/**
 * 升级信息
 * (使用到 packagename version  gameName description)
 * 
 */
public final class UpgradeInfo extends GameModel {

    /** 升级信息 描述 */
    private String desc;

    /** 过期时间 */
    private long expireTime;

    /** 强制更新标志 */
    private boolean forceUpdate;

    /**
     * @return 获得 升级注意描述
     */
    public final String getDesc() {
        return desc;
    }

    /**
     * @param fromJson
     *            从json解析到升级信息
     * 
     * @see com.zenlanor.fz.consolegamehelper.api.storage.GameModel#parseJson(org.json.JSONObject)
     */
    @Override
    public final void parseJson(JSONObject fromJson) {
        // The opt getters return defaults (empty string, 0, false) for missing keys, so absent
        // fields don't throw.
        desc = fromJson.optString("desc");

        this.setDownloadUrl(fromJson.optString("url"));

        this.expireTime = fromJson.optLong("expire_time");
        this.forceUpdate = fromJson.optBoolean("force_update");
        setGameIcon("SELF_LOGO");
        setGameName(UrlBuilder.getContext().getString(R.string.app_name));
        // The package name comes from the running app, not the JSON.
        this
        .setPackageName(UrlBuilder.getContext().getPackageName());
        this.setVersion(fromJson.optString("versionName"));
        this.setVersionCode(fromJson.optInt("version"));
        this.resetPoint();
        this.setGameSize(fromJson.optLong("size"));
    }
}
