/*
 * Cache backed by the app's internal database through InnerDatabaseHelper, which creates or
 * upgrades the schema when opened.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

import android.content.Context;

public class InnerPageCache extends Database {
    private static final String TAG = InnerPageCache.class.getName();
    Context context;

    public InnerPageCache(Context context) {
        this.context = context;
    }

    @Override
    public final void open() {
        if ((db == null) || (!db.isOpen())) {
            // Reopens only when there is no handle or the old one was closed.
            db = new InnerDatabaseHelper(this, context).getWritableDatabase();
        }
    }
}
