/*
 * Manages the internal SQLite file through SQLiteOpenHelper. getWritableDatabase calls onCreate
 * when the file is new and onUpgrade when its stored version is below 3. onCreate builds four
 * tables: page cache, login, download and no-update records. Each statement has its own try, so a
 * failing table is logged and the rest are still created.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.fz.consolegamehelper.api.CrashLogger;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class InnerDatabaseHelper extends SQLiteOpenHelper {
    final InnerPageCache owner;

    public InnerDatabaseHelper(InnerPageCache owner, Context context) {
        // Version 3 is compared with the version stored in the file. For example, a file stored at
        // 2 makes the next getWritableDatabase call onUpgrade(db, 2, 3).
        super(context, "17173_consolegamehelper.db", null, 3);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL("create table if not exists t_page_cache(id varchar(50) primary key, content TEXT, row_create_time INTEGER, row_expire_time INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.owner.context, "InnerHelper", "onCreate|page_cache|" + ToolUtil.getStackTraceString(e));
        }
        try {
            database.execSQL("create table if not exists t_login(uid varchar(32) primary key, skey varchar(32), row_create_time INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.owner.context, "InnerHelper", "onCreate|t_login|" + ToolUtil.getStackTraceString(e));
        }
        try {
            database.execSQL("create table if not exists t_download(download_id INTEGER primary key, game_id varchar(100), download_url varchar(100), pname varchar(100), gname varchar(100), save_path varchar(100), pic_url varchar(100), version varchar(100), versioncode INTEGER, gsize INTEGER, fsize INTEGER, dsize INTEGER, state INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.owner.context, "InnerHelper", "onCreate|t_download|" + ToolUtil.getStackTraceString(e));
        }
        try {
            database.execSQL("create table if not exists t_noupdate(game_id varchar(100) primary key, download_url varchar(100),pname varchar(100), gname varchar(100), version varchar(100), versioncode INTEGER, pic_url varchar(100), gsize INTEGER)");
        } catch (Exception e) {
            CrashLogger.logError(this.owner.context, "InnerHelper", "onCreate|t_noupdate|" + ToolUtil.getStackTraceString(e));
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            database.execSQL("DROP TABLE IF EXISTS page_cache");
        } catch (Exception e) {
            CrashLogger.logError(this.owner.context, "InnerHelper", "onUpgrade|page_cache|" + ToolUtil.getStackTraceString(e));
        }
        onCreate(database);
    }
}
