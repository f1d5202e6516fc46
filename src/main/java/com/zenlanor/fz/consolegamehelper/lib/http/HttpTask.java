/*
 * Runs one HttpRequest's engine on an AsyncTask background thread and delivers the outcome on the
 * UI thread. fetch executes the engine and, on a 200 or 206 with a success listener, parses the
 * body with the request's parser. The task also acts as the engine's progress listener and
 * forwards updates through publishProgress. cancelTask closes the engine and drops the request, so
 * later callbacks do nothing.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.os.AsyncTask;

import com.zenlanor.fz.consolegamehelper.api.CrashLogger;

public class HttpTask extends AsyncTask<HttpRequest, Long, Object> implements ProgressListener {

    private static final String TAG = HttpTask.class.getName();

    private HttpRequest request;

    /**
     * Set from the engine result and by a parse error, and read by HttpRequest.onComplete.
     */
    private boolean failed = false;

    /**
     * Volatile because it can be set while fetch and publishProgress are running on the background
     * thread.
     */
    private volatile boolean cancelled = false;

    public HttpTask(HttpRequest request) {
        super();
        this.request = request;
    }

    @Override
    protected Object doInBackground(HttpRequest... params) {
        return fetch();
    }

    private Object fetch() {
        Object object = null;
        HttpRequest request = this.request;
        if (request == null) {
            return object;
        }

        RequestTask engine = request.getEngine();
        // The task relays engine progress only when the request has a listener to receive it.
        if (request.getProgressListener() != null) {
            engine.setProgressListener(this);
        }

        if (this.request.getParser() == null && request.getSuccessListener() == null) {
            // When nothing will consume the body, engine.release is called before execute.
            engine.release();
        }

        failed = !engine.execute();
        if (!failed && !cancelled) {
            if (request.getSuccessListener() != null) {
                // Only 200 and 206 bodies are parsed; other codes finish without a result object
                // and without failing.
                if (engine.getResponseCode() == 200 || engine.getResponseCode() == 206) {
                    try {
                        ResponseParser parser = this.request.getParser();
                        if (parser == null) {
                            CrashLogger.logError(request.getContext(), TAG,
                                    "you have set onSuccessListener, but the parser is null");
                            // A missing parser is logged and null is returned with failed still
                            // false, so onComplete treats the call as a success with a null
                            // object.
                            return object;
                        }
                        object = parser.parse(engine.getResult(), engine.getCharset());
                    } catch (Exception e) {
                        // A parse exception marks the task failed, so onComplete calls the error
                        // listener instead.
                        failed = true;
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    @Override
    protected void onPreExecute() {
        request.onStart();
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // An update queued before cancelTask can arrive after it has dropped the request.
        if (request != null) {
            request.onProgress(progress[0], progress[1]);
        }
    }

    @Override
    protected void onCancelled() {
        if (request != null) {
            request.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // After cancelTask, neither completion listener fires.
        if (request == null || cancelled) {
            return;
        }
        request.onComplete(result);
    }

    @Override
    public final void onProgress(HttpResponse state, long read, long total) {
        if (!cancelled) {
            publishProgress(read, total);
        }
    }

    public final boolean isFailed() {
        return failed;
    }

    public final void cancelTask() {
        super.cancel(true);
        // Closing the engine unblocks a running download, and dropping the request makes every
        // later callback return early.
        cancelled = true;
        if (request != null) {
            RequestTask engine = request.getEngine();
            if (engine != null) {
                engine.close();
            }
        }
        if (request != null) {
            request = null;
        }
    }

}
