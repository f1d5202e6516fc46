/*
 * Uses a consolegame folder on external storage as the cache base directory, and refuses to
 * construct when no SD card is mounted.
 */
package com.zenlanor.fz.consolegamehelper.lib.cache;

import android.os.Environment;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.File;

public class ExternalCache extends AbstractFileCache {
    
    private final String TAG = ExternalCache.class.getName();

    private String rootDir;
    
    public ExternalCache() {
        // 如果sd卡不存在，直接抛出异常
        if (!ToolUtil.isSdCardMounted()) {
            RuntimeException e = new RuntimeException("sd card is not exists.");
            Log.d(TAG, ToolUtil.getStackTraceString(e));
            throw e;
        } else {
            rootDir = Environment.getExternalStorageDirectory() + "/consolegame";

            File rootDirFile = new File(rootDir);
            if (!rootDirFile.exists()) {
                rootDirFile.mkdir();
            }
        }
    }

    @Override
    public final String getBaseDir() {
        // The trailing slash lets the base class append relative paths directly.
        return rootDir + "/";
    }

}
