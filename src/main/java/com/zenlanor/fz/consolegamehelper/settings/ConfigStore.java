/*
 * Keeps the app's download, install and first-launch preferences in a private SharedPreferences
 * file named "console_config", loaded once into fields by a single lazily created instance. Each
 * setter updates its field and then commits the matching key, while the boolean getters read only
 * the cached field, so the two stay in step only when writes go through this class. The
 * registration time and the last update-check time are not cached and are read from preferences on
 * each call. The registration time is keyed by the current account's uid.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;

/**
 * 用户设置存储
 *
 */
public final class ConfigStore {

    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed to later
     * calls is ignored.
     */
    private static ConfigStore s_instance;

    /**
     * 非Wifi网络，省流量
     */
    private boolean economization = true;    
    
    /**
     * 提示大文件无wifi不下载
     */
    private boolean remindTooLargeWithoutWifi = true;

    /**
     * WIFI环境下自动下载
     */
    private boolean downloadInWifi = true;
    
    /**
     * 下载完毕后自动安装
     */
    private boolean autoInstall = true;

    /**
     * 安装完成后删除安装包
     */
    private boolean deleteFileAfterInstall = true;

    /**
     * 首次打开应用
     */
    private boolean firstOpenApp = true;
    
    /**
     * Backing store for every value here; every write uses commit(), which finishes writing before
     * it returns.
     */
    private SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("console_config", Context.MODE_PRIVATE);
        // These defaults replace the field initializers. With no saved keys, economization, the
        // large-file reminder, Wi-Fi download and auto-install start false, while
        // delete-after-install and first-open start true.
        economization = prefs.getBoolean("config_economization", false);
        remindTooLargeWithoutWifi = prefs.getBoolean("config_remind_too_lardge_without_wifi", false);
        downloadInWifi = prefs.getBoolean("config_download_in_wifi", false);
        autoInstall = prefs.getBoolean("config_auto_install", false);
        deleteFileAfterInstall = prefs.getBoolean("config_delete_file_after_install", true);
        firstOpenApp = prefs.getBoolean("config_first_open_app", true);
    }

    /**
     * Builds the store from the given Context on the first call and returns that same instance on
     * every call after it.
     */
    public static ConfigStore getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new ConfigStore(context);
        }
        return s_instance;
    }
    
    /**
     * 相应用户ID更新最后的注册时间
     */
    public final void saveLastRegistrationTime(Context context, long time) {
        // With no current account nothing is written. The key is "last_registration_time_"
        // followed by the uid, so each account keeps its own time.
        Account account = AccountManager.getAccount(context);
        if (account != null) {
            prefs.edit().putLong("last_registration_time_" + account.getUid(), time).commit();
        }
    }

    /**
     * 获得最后一次注册日期，相应用户ID
     */
    public final long getLastRegistrationTime(Context context) {
        // Returns 0 both when no account is signed in and when this account has never saved a
        // time, so callers cannot tell the two cases apart.
        long lastTime = 0;
        Account account = AccountManager.getAccount(context);
        if (account != null) {
            lastTime = prefs.getLong("last_registration_time_" + account.getUid(), 0);
        }
        return lastTime;
    }
    
    /**
     * 设置非Wifi网络，省流量
     * @param economization
     */
    public final void setEconomization(boolean economization) {
        // The field is set before the commit, so getEconomization returns the new value even if
        // the commit reports failure; the other setters follow the same order.
        this.economization = economization;
        prefs.edit().putBoolean("config_economization", economization).commit();
    }

    /**
     * 是否开启非Wifi网络，省流量
     */
    public final boolean getEconomization() {
        return economization;
    }
    
    /**
     * 设置是否提醒大文件无wifi不下载
     * @param remind
     */
    public final void setRemindTooLargeWithoutWifi(boolean remind) {
        remindTooLargeWithoutWifi = remind;
        prefs.edit().putBoolean("config_remind_too_lardge_without_wifi", remind).commit();
    }

    /**
     * 获取大文件无WIFI时是否提醒下载
     */
    public final boolean getRemindTooLargeWithoutWifi() {
        return remindTooLargeWithoutWifi;
    }
    
    /**
     * 设置WIFI环境下自动下载
     * @param downloadInWifi
     */
    public final void setDownloadInWifi(boolean downloadInWifi) {
        this.downloadInWifi = downloadInWifi;
        prefs.edit().putBoolean("config_download_in_wifi", downloadInWifi).commit();
    }

    /**
     * 是否在WIFI环境下自动下载
     */
    public final boolean getDownloadInWifi() {
        return downloadInWifi;
    }

    /**
     * 设置下载完成后自动安装
     * @param autoInstall
     */
    public final void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        prefs.edit().putBoolean("config_auto_install", autoInstall).commit();
    }

    /**
     * 是否下载完成后自动安装
     */
    public final boolean getAutoInstall() {
        return autoInstall;
    }
    
    
    /**
     * 设置安装后删除安装包
     * @param deleteFileAfterInstall
     */
    public final void setDeleteFileAfterInstall(boolean deleteFileAfterInstall) {
        this.deleteFileAfterInstall = deleteFileAfterInstall;
        prefs.edit().putBoolean("config_delete_file_after_install", deleteFileAfterInstall).commit();
    }

    /**
     * 是否安装完成后删除安装包
     */
    public final boolean getDeleteFileAfterInstall() {
        return deleteFileAfterInstall;
    }


    public final long getLastCheckUpdateTime() {
        // Read from preferences on every call rather than cached; 0 means no check time has been
        // stored.
        return prefs.getLong("lase_check_update_time", 0);
    }

    public final void setLastCheckUpdateTime(long time) {
        prefs.edit().putLong("lase_check_update_time", time).commit();
    }

    /**
     * Stays true across restarts until markFirstOpenAppDone runs, because the constructor loads it
     * from the persisted key.
     */
    public final boolean getFirstOpenApp() {
        return firstOpenApp;
    }

    /**
     * One-way switch: nothing in this class sets the flag back to true.
     */
    public final void markFirstOpenAppDone() {
        firstOpenApp = false;
        prefs.edit().putBoolean("config_first_open_app", false).commit();
    }

}
