/*
 * Two-level bitmap cache: an in-memory map of CacheEntry records keyed by URL, in front of a file
 * cache whose paths are built under cacheDir. get checks memory first and falls back to loading
 * from disk, copying any hit into memory. put writes to disk when allowed and then stores in
 * memory. Each access stamps the entry with an increasing use counter. When the map reaches 30
 * entries, the entry with the smallest stamp is removed and its bitmap recycled.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.graphics.Bitmap;

import com.zenlanor.fz.consolegamehelper.lib.cache.AbstractFileCache;

import java.util.HashMap;
import java.util.Iterator;

public class BitmapCache {
	private static final String TAG = BitmapCache.class.getName();

	// memory cache
	private HashMap memoryCache;
	// disk cache
	private AbstractFileCache diskCache;

	private String cacheDir;
	private int useCounter;
	private boolean diskCacheEnabled;
	private HashMap pathCache;

	public BitmapCache(AbstractFileCache diskCache, String cacheDir, boolean diskCacheEnabled) {
		memoryCache = new HashMap();
		pathCache = new HashMap();
		this.diskCache = diskCache;
		this.cacheDir = cacheDir;
		this.diskCacheEnabled = diskCacheEnabled;
	}

	private void evictOldest() {
		// Every stamp was taken from useCounter++ and so is below the current counter, which means
		// a non-empty map always yields a victim.
		int min = useCounter;
		String oldestKey = null;

		/**
		 * 查找最久未使用的缓存图片
		 */
		for (Iterator it = memoryCache.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			if (((CacheEntry) entry.getValue()).lastUsed < min) {
				min = ((CacheEntry) entry.getValue()).lastUsed;
				oldestKey = (String) entry.getKey();
			}
		}

		CacheEntry entry;
		if (oldestKey != null) {
			entry = (CacheEntry) memoryCache.get(oldestKey);
			memoryCache.remove(oldestKey);
			// Recycling frees the pixels, so a view still holding this bitmap can no longer draw
			// it.
			if (entry.bitmap != null && !entry.bitmap.isRecycled()) {
				entry.bitmap.recycle();
			}
		}
	}

	/**
	 * 查找缓存图片的本地存储路径
	 * 
	 * @param url
	 * @return
	 */
	private String getCachePath(String url) {
		// Memoizes the path per URL; e.g. cacheDir "/sd/pic" gives "/sd/pic/a" followed by the
		// urlToFileName result and ".cache".
		String name = (String) pathCache.get(url);
		if (name == null) {
			String prefix = "a";
			String subName = (new StringBuilder()).append(prefix).append(ToolUtil.urlToFileName(url)).toString();
			name = (new StringBuilder()).append(cacheDir).append("/").append(subName).append(".cache").toString();
			pathCache.put(url, name);
		}
		return name;
	}

	public final Bitmap get(String key) {
		CacheEntry entry;
		Bitmap bitmap;
		entry = (CacheEntry) memoryCache.get(key);
		if (entry == null) {
			bitmap = diskCache.loadBitmap(getCachePath(key));
			if (bitmap != null) {
				entry = new CacheEntry();
				entry.bitmap = bitmap;
				entry.lastUsed = useCounter++;
				memoryCache.put(key, entry);
				// A disk hit is stamped twice and keeps the newer value. Having the highest stamp,
				// the new entry is never the one the size check below evicts, so 30 entries trim
				// to 29.
				entry.lastUsed = useCounter++;
				if (memoryCache.size() >= 30)
					evictOldest();
			}
		} else {
			entry.lastUsed = useCounter++;
		}
		if (entry == null) {
			return null;
		} else {
			return entry.bitmap;
		}
	}

	public final void put(String url, Bitmap bitmap, boolean cache) {
		if (url == null || bitmap == null)
			return;
		if (diskCacheEnabled && cache)
			diskCache.saveBitmap(getCachePath(url), bitmap);
		CacheEntry entry = new CacheEntry();
		entry.bitmap = bitmap;
		entry.lastUsed = useCounter++;
		// Putting an existing key replaces its entry without recycling the old bitmap.
		memoryCache.put(url, entry);
		if (memoryCache.size() >= 30)
			evictOldest();
	}
}
