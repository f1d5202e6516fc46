/*
 * Keeps the logged-in Account in the application object, with a table named t_login as its
 * persistent copy. getAccount reads the in-memory user first and falls back to the table at most
 * once per process; the loadAttempted flag guards that fallback. saveAccount updates only memory
 * and the current uid, while insertAccount writes only the table, so persisting a login needs both
 * calls. clearAccount empties memory, the uid and the table.
 */
package com.zenlanor.fz.consolegamehelper.api;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.lib.db.CacheManager;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * 账号信息管理(读取,存取到持久化中)
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getName();

    /**
     * 只从数据库读取登陆信息一次
     */
    public static boolean loadAttempted = false;

    /**
     * 获取登陆用户信息,如果缓存中没有,尝试从本地存储区读取
     * 
     * @param context
     * @return
     */
    public static Account getAccount(Context context) {
        CyouApplication app = (CyouApplication) context.getApplicationContext();
        Account account = app.getLoginUser();
        // The flag is set before the query, so even a failed or empty read is never retried;
        // clearAccount does not reset it either.
        if (account == null && !loadAttempted) {
            //读取登陆信息一次
            loadAttempted = true;
            HashMap<String, String> map = CacheManager.getCache(context).querySingleRow(
                    "select * from t_login");
            // With no stored row this returns null and leaves nothing cached in memory.
            if (map == null) {
                return null;
            }
            account = new Account();
            account.setUid(map.get("uid"));
            account.setSkey(map.get("skey"));
            // Long.valueOf on a missing or non-numeric value throws NumberFormatException, so a
            // stored row must carry a numeric row_create_time.
            long rowCreateTime = Long.valueOf(map
                    .get("row_create_time"));
            account.setRowCreateTime(rowCreateTime);
            // 缓存到内存
            app.setLoginUser(account);
        }
        return account;
    }

    /**
     * 保存账号信息
     * 
     * @param context
     * @param account
     */
    public static void saveAccount(Context context, Account account) {
        // This touches memory only; nothing is written to t_login here.
        ToolUtil.setCurrentUid(account.getUid());
        CyouApplication app = (CyouApplication) context.getApplicationContext();
        app.setLoginUser(account);
    }

    /**
     * 清理账号信息
     * 
     * @param context
     */
    public static void clearAccount(Context context) {
        ToolUtil.setCurrentUid(null);
        CacheManager.getCache(context).execSql("delete from t_login");
        CyouApplication app = (CyouApplication) context.getApplicationContext();
        app.clearLoginUser();
    }

    /**
     * 把账号信息写入数据库
     * 
     * @param context
     * @param account
     */
    public static void insertAccount(Context context, Account account) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", account.getUid());
        contentValues.put("skey", account.getSkey());
        // The creation time is the current epoch milliseconds at insert, not any value held in the
        // account.
        contentValues.put("row_create_time", new Date().getTime());
        CacheManager.getCache(context).insert("t_login", contentValues);
    }
}
