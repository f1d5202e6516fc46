/*
 * Fetches bitmaps by URL through an in-memory store, with at most one request in flight per URL.
 * load answers from the store when it can. Otherwise it starts a bitmap request and registers
 * itself as both listeners, so onResult or onError later stores the bitmap, or the error
 * placeholder, and calls the callback saved for that URL. Three maps keyed by URL track the
 * in-flight state, and onDone releases every pending request.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.graphics.Bitmap;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The image loader that provides the logic to retrieve and cache images.
 */
public final class ImageLoader implements ErrorListener, ResultListener, Callback {
    /**
     * The store for the images.
     */
    private BitmapCache bitmapStore;

    /**
     * Supplies the Activity used for requests and resources.
     */
    private HelperHost host;

    /**
     * Marks URLs with a fetch in flight; only the presence of a key is checked.
     */
    private HashMap loading;

    /**
     * Holds one callback per URL; a callback passed to a second load of a URL still in flight is
     * neither stored nor called.
     */
    private HashMap callbacks;

    private HashMap requests;
    
    private int errorBitmapId;

    public ImageLoader(HelperHost host, BitmapCache bitmapStore, int errorBitmapId) {
        this.host = host;
        this.bitmapStore = bitmapStore;
        this.errorBitmapId = errorBitmapId;
        loading = new HashMap();
        callbacks = new HashMap();
        requests = new HashMap();
    }

    public final Bitmap getBitmap(String url) {
        return bitmapStore.get(url);
    }

    /**
     * Releases all pending requests and clears the maps.
     */
    @Override
    public final void onDone() {
        Iterator it = requests.keySet().iterator();
        while (it.hasNext()) {
            Object url = it.next();
            HttpRequest request = (HttpRequest)requests.get(url);
            request.release();
        }
        requests = null;
        loading = null;
        callbacks = null;
    }

    /**
     * Implements {@link ResultListener}.onResult().
     */
    @Override
    public final void onResult(Object result, HttpResponse response) {
        Bitmap bitmap = (Bitmap)result;

        // A null result is handled as a failure and passes a null request; onError reads only the
        // response.
        if (bitmap == null) {
            onError(null, response);
        } else {
            // The response's url is used as the key, so it has to equal the URL that was passed
            // to load.
            String url = response.getUrl();

            bitmapStore.put(url, bitmap, true);

            ImageCallback callback = (ImageCallback)callbacks.get(url);
            if (callback != null) {
                callback.onLoaded(bitmap, url);
            }
            callbacks.remove(url);
            requests.remove(url);
            loading.remove(url);
        }
    }

    public final void load(String url, ImageCallback callback) {
        Bitmap bitmap = bitmapStore.get(url);

        // On a hit the callback runs at once on the calling thread, before load returns.
        if (bitmap != null) {
            callback.onLoaded(bitmap, url);
        } else if (loading.get(url) == null) {
            loading.put(url, "");

            HttpRequest request = RequestFactory.createRequestNoDefaults(host.getActivity(), url);

            request.setTimeout(10);

            callbacks.put(url, callback);
            requests.put(url, request);

            request.setSuccessListener(this);
            request.setErrorListener(this);
            request.execute();
        }
    }

    @Override
    public final void onError(HttpRequest request, HttpResponse response) {
        // The placeholder is stored under the failed URL, so a later load that finds it in the
        // store returns it without a new fetch.
        Bitmap bitmap = BitmapUtils.decodeRawResource(host.getActivity(), errorBitmapId);
        bitmap.setDensity(99);
        String url = response.getUrl();
        bitmapStore.put(url, bitmap, false);

        ImageCallback callback = (ImageCallback)callbacks.get(url);

        if (callback != null) {
            callback.onLoaded(bitmap, url);
        }
        // Clearing all three entries ends the in-flight state, so a later load that misses the
        // store starts a fresh request.
        callbacks.remove(url);
        requests.remove(url);
        loading.remove(url);
    }
}
