/*
 * Stores bitmaps as PNG files under a base directory that the subclass chooses, and reads them
 * back. Every public method first asks getBaseDir for that directory and joins it to the caller's
 * relative path, so a null base directory makes each method return null. saveBitmap replaces any
 * existing file through createCacheFile before writing. loadBitmap decodes only after confirming
 * the file exists. resolvePath creates directories on demand.
 */
package com.zenlanor.fz.consolegamehelper.lib.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.File;
import java.io.FileOutputStream;

public abstract class AbstractFileCache {
    
    private final String TAG = AbstractFileCache.class.getName();

    /**
     * 如果目录不存在，递归创建之.
     */
    private static boolean ensureDirectory(String path) {
        // Returns true at once when the path already exists. Otherwise mkdirs creates it along
        // with any missing parents, and either a false return or any exception counts as failure.
        File dir = new File(path);
        boolean result = true;
        if (dir.exists()) {
            return result;
        } else {
            result = false;
            try {
                result = dir.mkdirs();
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Paths are appended to this value by plain string concatenation, so it must end with a
     * separator; both subclasses add a trailing slash. Returning null disables every operation.
     */
    public abstract String getBaseDir();
    
    /**
     * 创建文件.
     */
    private File createCacheFile(String path) {
        File file = null;
        String baseDir = getBaseDir();
        if (baseDir != null) {
            path = baseDir + path;
            file = new File(path);
            try {
                // createNewFile returns false for a file that already exists, so deleting first
                // lets a repeat save succeed and replace the old content.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.createNewFile()) {
                    file = null;
                }
            } catch (Exception e) {
                file = null;
                Log.d(TAG, "createFile: " + ToolUtil.getStackTraceString(e));
            }
        }
        return file;
    }
    
    /**
     * 获取缓存文件的本地路径.
     * 可能会创建相关的目录
     */
    public final String resolvePath(String path) {
        String result = null;
        String baseDir = getBaseDir();
        // The whole joined path is created as directories, so the returned string names an
        // existing directory. Null comes back when there is no base directory or when creation
        // fails.
        if (baseDir != null && ensureDirectory(baseDir + path)) {
            result = baseDir + path;
        }
        return result;
    }
    
    /**
     * 将一个Bitmap对象保存成一个文件.
     */
    public final String saveBitmap(String toFile, Bitmap icon) {
        String localPath = null;
        File file = createCacheFile(toFile);
        if (file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // localPath is set only after the write and close finish, so any exception leaves
                // the return value null.
                localPath = file.getPath();
            } catch (Exception e) {
                Log.e(TAG, "SaveFile|" + e);
            }
        }
        return localPath;
    }
    
    /**
     * 从缓存文件中加载Bitmap.
     */
    public final Bitmap loadBitmap(String fromFile) {
        String baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        } else {
            // 仅用于检查文件是否存在，解码时使用原始路径
            String relativePath = fromFile;
            // For example, "/icons/a.png" becomes "icons/a.png", so the existence check looks at
            // the base directory plus icons/a.png with no doubled separator.
            if (!fromFile.equals("")
                    && fromFile.startsWith(File.separator)) {
                relativePath = fromFile.substring(1);
            }
            
            String dir = getBaseDir();
            File file = null;
            if (dir != null) {
                file = new File(dir + relativePath);
                if (!file.exists()) {
                    file = null;
                }
            }
            return file == null ? null : BitmapFactory.decodeFile(baseDir + fromFile);
        }
    }

}
