/*
 * Every public method is final and synchronized on the instance, so open() and the statement after
 * it run as one step, and calls from different threads on one instance take turns. Reads copy each
 * cursor row into a map through readRow before the cursor is closed, so callers never hold a live
 * cursor.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the page caches: subclasses open db, the methods here open it first and run the
 * statement. Query rows come back as column name to text value.
 */
public abstract class Database {
    /**
     * Assigned by open(). Each method uses it right after calling open(), so open() must leave it
     * non-null.
     */
    protected SQLiteDatabase db;
    /**
     * The last statement read through queryString, for error logs.
     */
    protected String debugInfo = "";

    public abstract void open();

    private static HashMap<String, String> readRow(Cursor cursor) {
        HashMap<String, String> row = new HashMap<String, String>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Every column is read with getString, so SQL NULL becomes a null value and numbers
            // come back as text. When two columns share a name, the last one wins.
            row.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return row;
    }

    public final synchronized ArrayList<HashMap<String, String>> query(String sql) {
        open();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // No bind arguments are passed, so any values must already be written into sql.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(readRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first row, or null when there is none.
     */
    public final synchronized HashMap<String, String> querySingleRow(String sql) {
        open();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? readRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The first column of the first row, or null when there is none.
     */
    public final synchronized String queryString(String sql, String[] args) {
        // Set before open(), so it names the statement even when open() or the query throws.
        debugInfo = "|" + sql;
        open();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public final synchronized void execSql(String sql) {
        open();
        db.execSQL(sql);
    }

    public final synchronized long insert(String table, ContentValues values) {
        open();
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(table, null, values);
    }

    public final synchronized int update(String table, ContentValues values, String where) {
        open();
        // No where arguments are bound here or in delete. A null where affects every row, and the
        // count of affected rows is returned.
        return db.update(table, values, where, null);
    }

    public final synchronized int delete(String table, String where) {
        open();
        return db.delete(table, where, null);
    }
}
