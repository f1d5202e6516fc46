/*
 * A two-level image cache keyed by URL, held in static state that every caller shares. The memory
 * level maps each URL to a SoftReference to its Bitmap. The disk level stores a PNG file named by
 * the MD5 of the URL under StoragePaths.picCacheDir. putDiskBitmap fills both levels, and
 * getDiskBitmap refreshes a file's modified time whenever it is read.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.Md5Util;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存，可用于缓存从网络上获取的图片或者要显示的图片等，提高效率
 */
public class ImageCache {
    /**
     * A raw map from URL string to SoftReference of Bitmap; entries are never removed, but the
     * garbage collector can clear their bitmaps, after which lookups return null.
     */
    private static final HashMap memoryCache;

    /** Flag indicating whether to use the memory cache. */
    private static boolean memoryCacheEnabled = true;

    private static boolean diskCacheEnabled = true;

    private static ImageCache instance;

    private static final String tag = ImageCache.class.getSimpleName();

    /**
     * The instance is created lazily on first call; all cache methods are static, so it carries no
     * state of its own.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    static {
        memoryCache = new HashMap();
    }

    /**
     * Retrieves a file from the memory cache.
     * 从内存中获取图片
     */
    public static Bitmap getMemoryBitmap(String url) {
        Bitmap bitmap = null;
        if (memoryCacheEnabled) {
            // A missing key and a reference the garbage collector has cleared both end in a null
            // result.
            SoftReference reference = (SoftReference) memoryCache.get(url);
            if (reference != null) {
                bitmap = (Bitmap) reference.get();
            }
        }
        return bitmap;
    }

    /**
     * Puts a file into the memory cache.
     * 将图片存到内存中
     */
    public static void putMemoryBitmap(String url, Bitmap bitmap) {
        if (memoryCacheEnabled) {
            memoryCache.put(url, new SoftReference(bitmap));
        }
    }

    /**
     * Gets an image from the file cache.
     * 从硬盘中获取图片
     */
    public static Bitmap getDiskBitmap(String url) {
        Bitmap bitmap = null;

        if (diskCacheEnabled) {
            File cacheDir = new File(StoragePaths.picCacheDir);
            // The cache directory is created on first use so the file lookup below has a parent
            // folder.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Hashing gives every URL a fixed-length name that is valid as a file name.
            String fileName = Md5Util.md5(url);
            File file = new File(cacheDir, fileName);

            // If the file does not exist, return null.
            if (!file.exists() || !file.canRead()) {
                return bitmap;
            }

            InputStream input = null;
            try {
                input = new FileInputStream(file);
                // decodeStream returns null rather than throwing for data it cannot decode, so a
                // corrupt file also yields null.
                bitmap = BitmapFactory.decodeStream(input);
                // The modified time is set to now on each read, recording when the file was last
                // used.
                file.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                Log.e(tag, "Could not retrieve " + url + " from disk cache: "
                        + e.toString());
            } finally {
                try {
                    // If opening the file failed, input is still null here and the exception from
                    // close is swallowed.
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * Puts an image into the file cache.
     * 将图片存到硬盘中
     */
    public static void putDiskBitmap(String url, Bitmap bitmap) {
        // The bitmap goes into memory first, so it is cached there even when the disk write below
        // fails.
        putMemoryBitmap(url, bitmap);
        if (diskCacheEnabled) {
            File cacheDir = new File(StoragePaths.picCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String fileName = Md5Util.md5(url);

            OutputStream output = null;
            try {
                Log.i(tag, "store " + url + " to disk cache: ");
                File file = new File(cacheDir, fileName);
                output = new FileOutputStream(file.getAbsolutePath());
                // PNG is lossless, and the quality value has no effect on PNG output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

                output.flush();
                output.close();
            } catch (Exception e) {
                Log.e(tag, "Could not store " + url + " to disk cache: "
                        + e.toString());
            } finally {
                try {
                    // output is still null if the stream could not be created; that exception is
                    // swallowed too.
                    output.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
