/*
 * Opens a SQLite file under StoragePaths.rootDir. A new file gets all three tables. For a file
 * that already existed, the first open in the process reads a version stored as a row of
 * page_cache. If that version is not 8, only page_cache is dropped and rebuilt. Later opens reuse
 * the handle while it stays open.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.consolegamehelper.api.CrashLogger;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.File;

public class CardPageCache extends Database {
    private static final String TAG = CardPageCache.class.getName();
    /**
     * Static, so the version check runs at most once per process, even across instances or
     * reopened handles. It is set before the query, so a failed check is not retried.
     */
    private static boolean upgradeChecked = false;
    private Context context;

    public CardPageCache(Context context) {
        this.context = context;
    }

    /**
     * Each statement has its own try, so one failure is logged and the following tables are still
     * attempted. "if not exists" leaves existing tables and their rows untouched.
     */
    private void createTables() {
        try {
            db.execSQL("create table if not exists page_cache"
                    + "(id varchar(50) " + "primary key, content TEXT, "
                    + "row_create_time INTEGER, row_expire_time INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.context, TAG, "onCreate|page_cache|"
                    + ToolUtil.getStackTraceString(e));
        }
        try {
            db.execSQL("create table if not exists t_login"
                    + "(uid varchar(30) primary key, "
                    + "skey varchar(32),  row_create_time INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.context, TAG, "onCreate|t_login|"
                    + ToolUtil.getStackTraceString(e));
        }
        try {
            db.execSQL("create table if not exists t_download"
                    + "(package_name varchar(100) primary key, "
                    + "skey varchar(32), nick_name varchar(30), row_create_time INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.context, TAG, "onCreate|t_login|"
                    + ToolUtil.getStackTraceString(e));
        }
    }

    @Override
    public final void open() {
        // A new handle is opened only when none exists or the previous one was closed.
        if ((db == null) || (!db.isOpen())) {
            File databaseFile = new File(StoragePaths.rootDir, "17173_consolegamehelper.db");
            // Looked at before the open, which creates the file.
            boolean existed = databaseFile.exists();
            db = SQLiteDatabase.openOrCreateDatabase(StoragePaths.rootDir
                    + "17173_consolegamehelper.db", null);
            if (existed) {
                if (!upgradeChecked) {
                    upgradeChecked = true;
                    String version = queryString(
                            "select content from page_cache where id = ?",
                            new String[] { "sdcard_database_version" });
                    // A missing version row is only logged, and the tables stay as they are.
                    if (version == null) {
                        CrashLogger.logError(this.context, TAG,
                                "checkUpdate|value is empty" + this.debugInfo);
                    } else {
                        int oldVersion = Integer.valueOf(version).intValue();
                        // For example, a stored "7" gives 7 != 8, so page_cache is dropped and
                        // recreated empty, while t_login and t_download keep their rows.
                        if (oldVersion != 8) {
                            try {
                                db.execSQL("DROP TABLE IF EXISTS page_cache");
                            } catch (Exception e) {
                                CrashLogger.logError(this.context, TAG,
                                        "onUpgrade|page_cache|"
                                                + ToolUtil.getStackTraceString(e));
                            }
                            createTables();
                        }
                    }
                }
            } else {
            	// 创建数据库
            	createTables();
            }
        }
    }
}
