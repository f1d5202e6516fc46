/*
 * Hands out one lazily created database cache per storage type, shared across the whole process.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

import android.content.Context;

public class CacheManager {
    private static final String TAG = CacheManager.class.getName();
    private static CardPageCache cardCache;
    private static InnerPageCache innerCache;

    public static Database getCache(Context context) {
        // getCache always asks for the internal cache.
        return pickCache(context, StorageType.INNER);
    }

    /**
     * Each type has its own class lock, so two threads racing on first use build only one
     * instance. The context of that first caller is the one kept.
     */
    private static Database pickCache(Context context, StorageType type) {
        Database db = null;
        if (type == StorageType.CARD) {
            synchronized (CardPageCache.class) {
                if (cardCache == null) {
                    cardCache = new CardPageCache(context);
                }
                db = cardCache;
            }
        } else {
            synchronized (InnerPageCache.class) {
                if (innerCache == null) {
                    innerCache = new InnerPageCache(context);
                }
                db = innerCache;
            }
        }
        return db;
    }
}
