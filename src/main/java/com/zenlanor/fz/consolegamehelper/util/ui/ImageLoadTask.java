package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Task that asynchronously loads an image.
 */
public class ImageLoadTask extends AsyncTask {

    private static final String tag = ImageLoadTask.class.getSimpleName();

    private ImageLoadListener listener;

    private ImageCache cache;

    private String url;

    private Context context;

    public ImageLoadTask(Context context, String url, ImageLoadListener listener) {
        // Keeps the shared instance, although the cache methods used below are static.
        this.cache = ImageCache.getInstance();
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * 加载图片，会加载完图片好缓存
     * @return 加载的图片
     */
    private Bitmap loadBitmap() {
        // Lookup order is memory, then disk, then network.
        Bitmap bitmap = null;

        // 尝试从内存中取出图片
        bitmap = cache.getMemoryBitmap(url);

        // If the bitmap was not in the memory cache, check disk.
        if (bitmap == null) {
            // 如果从内存没有取出图片，从硬盘中尝试取出
            bitmap = cache.getDiskBitmap(url);
        }

        // 如果从磁盘中也没取出图片，从internet中下载
        if (bitmap != null) {
            // 如果从disk中获取了图片，将其存到内存中，方便后续调用
            cache.putMemoryBitmap(url, bitmap);
        } else {
            // A memory hit is also put back here, replacing its reference with one to the same
            // bitmap.
            InputStream input = null;
            try {
                URL iurl = new URL(url);
                URLConnection con = iurl.openConnection();

                input = con.getInputStream();
                // Wrapped so skip calls made while decoding the network stream advance fully
                // instead of stopping short.
                bitmap = BitmapFactory.decodeStream(new FullySkippingInputStream(
                        input));
                // putDiskBitmap stores the bitmap in memory as well as on disk.
                if (bitmap != null) {
                    // 下载完成图片后，将图片存到硬盘中
                    cache.putDiskBitmap(url, bitmap);
                }
            } catch (Exception e) {
                // Any failure, including a malformed url, leaves bitmap null, which onPostExecute
                // reports as a failed load.
                Log.w(tag,
                        "Error loading image from URL " + url + ": "
                                + e.toString());
            } finally {
                if (input != null)
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
            }
        }

        return bitmap;
    }

    /**
     * Called off of the main thread. Attempts to retrieve the image from the
     * memory cache, then the disk cache, and finally performs the network
     * request.
     * 尝试从内存中得到图片，尝试从硬盘中得到图片，最后尝试从网络中下载图片
     */
    @Override
    protected Object doInBackground(Object... obj) {
        // Runs on a worker thread; the parameters are ignored because the url comes from the
        // constructor.
        return loadBitmap();
    }

    /**
     * Called on UI thread.
     */
    @Override
    protected void onPostExecute(Object obj) {

        Bitmap bitmap = (Bitmap) obj;

        // With no listener the result is dropped.
        if (listener != null) {
            if (bitmap == null) {
                listener.onLoadFailed(url);
            } else {
                listener.onLoaded(url, bitmap);
            }
        }
    }
}
