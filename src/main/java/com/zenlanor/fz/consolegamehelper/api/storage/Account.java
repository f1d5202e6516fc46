package com.zenlanor.fz.consolegamehelper.api.storage;

import org.json.JSONObject;

/**
 * 登陆帐号
 */
public final class Account extends JsonModel {
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 用户登陆凭证
     */
    private String skey;
    /**
     * 创建时间
     */
    private long rowCreateTime;
    
    /**
     * @return the uid
     */
    final public String getUid() {
        return uid;
    }

    /**
     * @param rowCreateTime
     *            the rowCreateTime to set
     */
    final public void setRowCreateTime(long rowCreateTime) {
        this.rowCreateTime = rowCreateTime;
    }

    /**
     * @param uid
     *            the uid to set
     */
    final public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The server key is user_id, while the database column is uid. rowCreateTime is left
     * untouched, and missing keys become empty strings.
     */
    @Override
    final public void parseJson(JSONObject json) {
        this.uid = json.optString("user_id");
        this.skey = json.optString("skey");
    }

    /**
     * @return the skey
     */
    final public String getSkey() {
        return skey;
    }

    /**
     * @param skey
     *            the skey to set
     */
    final public void setSkey(String skey) {
        this.skey = skey;
    }
    
    @Override
	final public String toString() {
		return "Account [uid=" + uid + ", skey=" + skey + ", rowCreateTime="
		+ rowCreateTime + "]";
	}
    
}
