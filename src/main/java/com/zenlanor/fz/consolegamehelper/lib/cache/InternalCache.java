/*
 * Uses a consolegame folder inside the app's private cache directory as the base directory, and
 * creates that folder when the object is built.
 */
package com.zenlanor.fz.consolegamehelper.lib.cache;

import android.content.Context;

import java.io.File;

public final class InternalCache extends AbstractFileCache {

    private String cacheDir;
    
    public InternalCache(Context context) {
        File dir = context.getCacheDir();
        cacheDir = dir + "/consolegame";
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdir();
        }
    }

    @Override
    public final String getBaseDir() {
        return cacheDir + "/";
    }

}
