/*
 * Front object for one HTTP call. It picks an engine by mode, holds the listeners and a shared
 * HttpResponse state, and hands the work to an HttpTask. execute can first add an MD5 sign param,
 * then it starts the task. The task calls back onStart, onProgress and onComplete, and onComplete
 * copies the engine's results into state before it calls the success or error listener. release
 * detaches the listeners, cancels the task and drops state, so the object is not reused after
 * that.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.CrashLogger;
import com.zenlanor.fz.consolegamehelper.util.Md5Util;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ajax请求对象
 */
public class HttpRequest {
    
    /**
     * Shared by all instances, so each new request gets the next id, starting at 1.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(
            1);

    //请求处理对象
    private RequestTask engine;
    
    //解析响应内容的对象
    private ResponseParser parser;
    
    //异步请求未完成抛出异常监听
    private ErrorListener errorListener;
    
    //读取响应内容的监听
    private ResultListener successListener;
    
    //进度更新监听
    private ProgressListener progressListener;
    
    //发送请求前的监听
    private RequestMarker startListener;
    
    //请求取消的监听
    private ResponseMarker cancelListener;
    
    //请求结束的监听
    private CallbackMarker finishListener;
    
    //异步任务对象
    private HttpTask task;
    
    /**
     * Kept here and also passed to the engine as soon as it is set.
     */
    private RequestParams cookies;

    private long useTime = 0;

    //请求的url
    private String url;
    
    //请求是否需要签名
    private boolean signEnabled = false;

    /**
     * Response view handed to every listener; it is filled from the engine in onComplete and set
     * to null by release.
     */
    private HttpResponse state;
    
    private Context context;

    //异步请求类型
    private int mode;
    
    public static void initialize() {
    }
    
    public HttpRequest(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // 1: GET, 2: POST, 4: 文件下载, 其他: multipart
        if (mode == 1) {
            engine = new HttpGetRequest(context);
        } else if (mode == 2) {
            engine = new HttpPostRequest(context);
        } else if (mode == 4) {
            engine = new FileDownloader(context);
        } else {
            engine = new MultipartPostRequest(context);
        }
        // state links back to this request, and the id goes to both state and engine so they
        // report the same one.
        state = new HttpResponse();
        state.setRequest(this);
        setRequestId(requestCounter.getAndIncrement());
    }
    
    public final Context getContext() {
        return this.context;
    }
    
    public final void setTimeout(int timeout) {
        // Seconds become milliseconds (15 gives 15000). GET sets only the read timeout, and every
        // other mode sets only the connect timeout.
        if (mode == 1) {
            engine.setReadTimeout(timeout * 1000);
        } else {
            engine.setConnectTimeout(timeout * 1000);
        }
    }

    public final void onProgress(long read, long total) {
        if (progressListener != null) {
            progressListener.onProgress(state, read, total);
        }
    }

    /**
     * 设置参数
     *
     * @param cookies
     * 内容
     */
    public final void setCookies(RequestParams cookies) {
        this.cookies = cookies;
        engine.setCookies(cookies);
    }

    public final void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public final void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public final void setSuccessListener(ResultListener listener) {
        successListener = listener;
    }

    public final void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    final void onComplete(Object object) {
        // failed is true when the engine's execute returned false or when parsing threw, and both
        // cases go to the error listener.
        if (!task.isFailed()) {
            try {
                // Cookies, charset, headers and code are copied only on success, before the
                // success listener sees state.
                state.setCookies(engine.getCookies());
                state.setCharset(engine.getCharset());
                state.setHeaders(engine.getResponseHeaders());
                state.setHttpCode(engine.getResponseCode());
                if (successListener != null) {
                    successListener.onResult(object, state);
                }
            } catch (Exception e) {
                // A success listener that throws is logged, and the failure is turned into an
                // error callback with the same state.
                CrashLogger.logError(context, TAG, ToolUtil.getStackTraceString(e));
                if (errorListener != null) {
                    errorListener.onError(this, state);
                }
            }
        } else {
            if (errorListener != null) {
                errorListener.onError(this, state);
            }
        }
        if (finishListener != null) {
            CallbackMarker listener = finishListener;
            HttpResponse response = state;
        }
    }

    public final void setUrl(String url) {
        this.url = url;
        this.state.setUrl(url);
        // The URL is kept in three places: here for signing, in state for listeners, and in the
        // engine for the actual request.
        engine.setUrl(url);
    }

    public final void addParam(String key, Object value) {
        // String.valueOf turns a null Object into the text "null".
        engine.putParam(key, String.valueOf(value));
    }

    public final void addParam(String key, String value) {
        engine.putParam(key, value);
    }

    public final int getMode() {
        return mode;
    }

    public final void setRequestId(int id) {
        state.setRequestId(id);
        engine.setRequestId(id);
    }

    public final ResponseParser getParser() {
        return parser;
    }

    public final ResultListener getSuccessListener() {
        return successListener;
    }

    public final ProgressListener getProgressListener() {
        return progressListener;
    }

    public final int getRequestId() {
        return state.getRequestId();
    }

    public final String getUrl() {
        return url;
    }

    public final void cancel() {
        engine.cancel();
    }

    public final void execute() {
        if (signEnabled) {
            HashMap postParams = engine.getPostParams();
            StringBuffer query = new StringBuffer();
            if (postParams != null) {
                // A sign left over from an earlier execute is removed so it does not become part
                // of its own input.
                postParams.remove("sign");
                try {
                    String separator = "";
                    Iterator iterator = postParams.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        // Null values are signed as empty text; any encoding failure empties the
                        // whole query rather than signing part of it.
                        if (value == null) value = "";
                        String text = String.valueOf(value);
                        query.append(separator);
                        query.append(URLEncoder.encode(key, engine.getCharset()));
                        query.append("=");
                        query.append(URLEncoder.encode(text, engine.getCharset()));
                        separator = "&";
                    }
                } catch (Exception e) {
                    query.setLength(0);
                }
            }
            // 签名内容为去掉协议和域名的路径加上编码后的参数
            String path = url.replaceAll("^https?:\\/\\/[^\\/]+", "");
            // With no params only the path is signed; otherwise '?' or '&' joins path and query by
            // the same rule FileDownloader uses for URLs.
            String signSource = path + (postParams != null && postParams.size() != 0 ? (path.indexOf("?") >= 0 ? (path.endsWith("&") ? "" : "&") : "?") + query.toString() : "");
            // The digest is taken over the source with a fixed suffix appended, and it is sent to
            // the engine as the sign param.
            String sign = Md5Util.md5(signSource + "SIGN_SALT_PLACEHOLDER");
            engine.putParam("sign", sign);
        }
        // A fresh task is made on each execute; it runs engine.execute in the background and
        // reports back through onComplete.
        task = new HttpTask(this);
        task.execute();
    }

    public final void onStart() {
        if (startListener != null) {
            RequestMarker listener = startListener;
            HttpResponse response = state;
        }
    }

    public final void onCancelled() {
        if (cancelListener != null) {
            ResponseMarker listener = cancelListener;
            HttpResponse response = state;
        }
    }

    public final RequestTask getEngine() {
        return engine;
    }

    /**
     * Cancels the task so no listener fires afterwards. state becomes null, so getRequestId would
     * throw after this.
     */
    public final void release() {
        startListener = null;
        successListener = null;
        errorListener = null;
        cancelListener = null;
        finishListener = null;

        if (task != null) {
            task.cancelTask();
            task = null;
        }
        state = null;
    }

    private static final String TAG = HttpRequest.class.getName();
}
