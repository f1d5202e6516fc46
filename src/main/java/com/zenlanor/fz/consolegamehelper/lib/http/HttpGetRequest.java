/*
 * Performs one HTTP GET per execute(). Params are form-encoded onto the URL, and an on-disk cache
 * keyed by that full URL is tried first. Otherwise a connection is opened, through the carrier
 * proxy on mobile networks, headers are applied, and the body is buffered, gunzipped if needed and
 * kept in response. The status code, response headers and body stay in instance fields, so the
 * getters report the most recent execute(). Carrier proxy credentials and the cache lock are
 * static and shared by every instance, and close() and release() set flags that execute() checks
 * while it runs.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.content.Context;
import android.database.Cursor;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpGetRequest implements RequestTask {
    protected static final String logTag = HttpGetRequest.class.getName();

    protected final Context context;
    /**
     * Base URL without params. execute() appends the encoded params to a local copy, so this field
     * is never changed by executing.
     */
    protected String url;
    /**
     * Gates both loadCache and the cache write at the end of execute(). While false, every call
     * goes to the network and nothing is stored.
     */
    private boolean cacheEnabled = false;
    // 强制缓存的时间，单位为秒
    private long maxAge = 0;
    /**
     * Created lazily by putParam. When null, nothing is appended to the URL; an empty map still
     * appends a bare "?".
     */
    protected HashMap params;
    private String defaultCharset = "utf-8";
    /**
     * Passed to URLEncoder.encode. An unknown encoding name makes encodeParams throw, which
     * execute() turns into false.
     */
    protected String paramEncoding = "utf-8";

    /**
     * Milliseconds. readTimeout and connectTimeout are applied to the connection in execute().
     */
    protected int readTimeout = 20000;
    protected int sendTimeout = 5000;
    protected int connectTimeout = 5000;
    protected int maxRetries = 2;
    /**
     * Counts WML re-executions and is compared against maxRetries before each one.
     */
    protected int retryAttempts = 0;

    /**
     * Applied to the connection in execute() after the default User-Agent. It also holds the
     * Cookie header built by setCookies.
     */
    protected HashMap requestHeaders;
    /**
     * parseHeaders only adds and overwrites keys, so headers from an earlier execute() on the same
     * instance stay unless replaced. A cache hit swaps in the cached map wholesale.
     */
    protected HashMap responseHeaders;

    /**
     * The server's status from the last network call, or 200 after a cache hit.
     */
    protected int responseCode;
    /**
     * A byte[] after a network read, or whatever object was deserialized from the cache data file
     * after a hit.
     */
    protected Object response;
    protected long requestStartTime = 0;
    protected long responseTime = 0;
    /**
     * Key under which the expiry rides inside the serialized header map. A response header of the
     * same lowercased name would be overwritten and then removed.
     */
    private static String cacheExpireKey = "hmaxage";
    protected ProgressListener progressListener = null;
    private long ifModifiedSince;
    protected long lastProgressTime;

    /**
     * Reset at the start of every openConnection, and set only when the proxy host matches the
     * gateway pattern.
     */
    protected boolean usingWapProxy;
    protected boolean keepReading = true;

    protected boolean canceled = false;
    protected boolean stopped = false;

    /**
     * Instance field that openConnection fills and that execute()'s finally block disconnects and
     * clears. openConnection opens a direct connection only while it is still null.
     */
    HttpURLConnection connection = null;

    /**
     * Basic credentials built from the preferred APN's user and password. They are shared by all
     * instances and sent only on the HTTP proxy branch.
     */
    private static volatile String proxyAuth = null;
    private static volatile boolean carriersQueried = false;
    private static volatile NetworkType lastNetworkType = null;
    /**
     * Static, so one lock orders the cache file reads and writes of every instance.
     */
    private static Object cacheLock = new Object();

    /**
     * Used only to tag log lines.
     */
    private int requestId;


    /**
     * Both header maps start empty, so setHeader and parseHeaders can put into them at once.
     * params stays null until putParam.
     */
    public HttpGetRequest(Context context) {
        this.context = context;

        requestHeaders = new HashMap();
        responseHeaders = new HashMap();
    }

    /**
     * Chooses how to reach url. It throws RequestException when there is no network. On MOBILE
     * with a default proxy host, it either rewrites the URL toward a WAP gateway or routes through
     * an HTTP proxy; otherwise it connects directly. An HTTPS result gets a fresh TLS socket
     * factory, and the connection is returned and also kept in the connection field.
     */
    protected final HttpURLConnection openConnection(URL url) throws RequestException, IOException, KeyManagementException,
            NoSuchAlgorithmException {
        if (url == null) {
            throw new IOException(logTag + "|getConnect|url is empty");
        }

        final NetworkType networkType = NetworkUtil.getNetworkType(context);
        if (networkType == NetworkType.UNAVAIL) {
            throw new RequestException("net is unavailable");
        }

        // Class-level lock because the carrier fields are static and shared by all requests. APN
        // credentials are read again only when the network type changes. If no APN row is found,
        // proxyAuth keeps its earlier value.
        synchronized (HttpGetRequest.class) {
            if (lastNetworkType == null || lastNetworkType != networkType) {
                carriersQueried = false;
                lastNetworkType = networkType;
            }

            if (!(carriersQueried)) {
                // Set before the query runs, so a failed lookup is not repeated until the network
                // type changes.
                carriersQueried = true;
                Cursor c = null;
                try {
                    final Uri preferAPNURI = Uri.parse("content://telephony/carriers/preferapn");
                    c = context.getContentResolver().query(preferAPNURI, null, null, null, null); // 获取到apn uri

                    if (c != null && c.moveToNext()) {
                        // A missing column makes getColumnIndex return -1, and getString then
                        // throws. The catch below absorbs that and leaves proxyAuth unchanged.
                        String user = c.getString(c.getColumnIndex("user"));
                        String password = c.getString(c.getColumnIndex("password"));
                        // String concatenation turns a null user or password into the text "null".
                        // getBytes uses the platform default charset.
                        proxyAuth = "Basic " + Base64.encodeToString((user + ':' + password).getBytes(), Base64.NO_WRAP);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        // Cleared on every call so the previous request's proxy mode does not carry over.
        usingWapProxy = false;
        if (networkType == NetworkType.MOBILE) {
            String proxyHost = Proxy.getDefaultHost();

            if (proxyHost != null && proxyHost.length() > 0) {

                Pattern p = Pattern.compile("^[0]{0,1}10\\.[0]{1,3}\\.[0]{1,3}\\.172$", Pattern.MULTILINE);
                Matcher m = p.matcher(proxyHost);

                if (m.find()) {
                    // WAP模式，即假面模式
                    usingWapProxy = true;

                    // The request goes straight to the proxy host. The real host travels in
                    // X-Online-Host.
                    StringBuffer sb = new StringBuffer(80);
                    // The scheme is always http and no port is added, so the gateway is reached on
                    // its default port whatever the original URL used.
                    sb.append("http://");
                    sb.append(Proxy.getDefaultHost());

                    String file = url.getFile();
                    if (file != null && file.startsWith("?")) {
                        sb.append("/");
                    }
                    sb.append(file);

                    connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
                    // Carries only the host, without any port from the original URL.
                    connection.setRequestProperty("X-Online-Host", url.getHost());
                } else {

                    // Anchor模式
                    connection = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy
                            .getDefaultHost(), Proxy.getDefaultPort())));
                    // proxyAuth may be null when the APN query found nothing, and then no
                    // Proxy-Authorization header is sent.
                    if (proxyAuth != null) {
                        connection.setRequestProperty("Proxy-Authorization", proxyAuth);
                    }
                }
            }
        }

        // A direct connection is opened only if no proxy branch assigned one. execute() clears
        // this field in its finally block.
        if (connection == null) {
            connection = (HttpURLConnection) url.openConnection();
        }

        // 适应Https请求
        if (connection instanceof HttpsURLConnection) {
            Log.d(logTag, "mConn is the instance of HttpsURLConnection");
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // 使用系统默认的证书校验
            sslContext.init(new KeyManager[0], null, new SecureRandom());

            // Empty key managers mean no client certificate is offered.
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
        }

        return connection;
    }

    /**
     * 获取此次请求的最大重试次数
     */
    protected final int getMaxRetries() {
        return maxRetries;
    }

    /**
     * 获取请求地址
     */
    public final String getUrl() {
        return url;
    }

    @Override
    public final void setUrl(String url) {
        this.url = url;
    }

    // 获取请求参数
    @Override
    public final HashMap getPostParams() {
        return params;
    }

    /**
     * 读取超时
     */
    @Override
    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    protected final int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 写超时
     */
    @Override
    public final void setConnectTimeout(int sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    protected final int getSendTimeout() {
        return sendTimeout;
    }

    protected final int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 格式化请求参数
     *
     * @throws UnsupportedEncodingException
     */
    public final String encodeParams() throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        if (params == null) {
            return "";
        }
        Log.d(logTag + url, "-------------- param start ---------------------------");
        String tmpStr = "";
        String tmpkey = "";
        String tmpvalue = "";

        // Pairs follow HashMap order, which is unspecified. A null value becomes an empty string.
        // Both key and value are form-encoded, so "a b" becomes "a+b".
        for (final Iterator<Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
            final Entry<String, Object> entry = it.next();
            tmpkey = entry.getKey();
            final Object value = entry.getValue();
            tmpvalue = value == null ? "" : String.valueOf(value);

            sb.append(tmpStr);
            sb.append(URLEncoder.encode(tmpkey, paramEncoding));
            sb.append("=");
            sb.append(URLEncoder.encode(tmpvalue, paramEncoding));
            // Logs the string built so far, so each line grows by one pair.
            Log.d(logTag + url + "  ", sb.toString());
            tmpStr = "&";

        }
        Log.d(logTag + url, "-------------- param end ---------------------------");
        return sb.toString();
    }

    /**
     * 解析请服务器响应头信息
     */
    private void parseHeaders(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();

        if (headers != null) {

            // Multiple values of one header are joined with "<--->", and getCookies() splits on the
            // same marker. Keys are lowercased.
            for (final Entry<String, List<String>> entry : headers.entrySet()) {

                List<String> tmpVs = entry.getValue();
                int i = 0;
                String tmpVal = "";
                for (final Iterator<String> tmpIt = tmpVs.iterator(); tmpIt.hasNext(); ) {
                    if (i > 0) {
                        tmpVal += "<--->";
                    }
                    tmpVal += tmpIt.next();
                    i++;
                }

                // The status line comes back with a null key and is skipped.
                if (entry.getKey() != null) {
                    responseHeaders.put(String.valueOf(entry.getKey()).toLowerCase(), tmpVal);
                }
            }
        }
    }

    @Override
    public final void setCookies(RequestParams cookies) {
        if (cookies == null) {
            return;
        }

        String header = "";
        String separator = "";
        // Builds one Cookie request header with pairs joined by ";" and no space. No cookies
        // still send an empty Cookie header.
        for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) cookies.entries()) {
            header += separator + UrlEscaper.escape(entry.getKey()) + "=" + UrlEscaper.escape(entry.getValue());
            separator = ";";
        }
        // setHeader writes into a map, so this replaces any Cookie header set earlier.
        setHeader("Cookie", header);
    }

    @Override
    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final void putParam(String key, Object value) {
        if (params == null) {
            params = new HashMap();
        }
        params.put(key, value);
    }

    @Override
    public final void setHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    /**
     * Runs only after the whole body is buffered. A corrupt gzip body throws IOException, which
     * execute() catches and turns into false.
     */
    protected final void readResponse(HttpURLConnection connection, ByteArrayOutputStream stream) throws IOException {
        parseHeaders(connection);

        byte[] bytes = stream.toByteArray();

        if (responseHeaders != null) {
            final String contentEncoding = (String) responseHeaders.get("content-encoding");
            // Gzip is detected by substring, and the whole body is decompressed in memory.
            // getResult() always returns a byte[] after a network read.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                GZIPInputStream gzipin = new GZIPInputStream(in);
                byte[] buf = new byte[1024];
                int count = 0;
                while ((count = gzipin.read(buf, 0, 1024)) != -1) {
                    out.write(buf, 0, count);
                }
                gzipin.close();
                bytes = out.toByteArray();
            }
        }

        this.response = bytes;
    }

    @Override
    public boolean execute() {
        InputStream in = null;
        ByteArrayOutputStream stream = null;
        String requestUrl = url;
        boolean success;
        try {
            if (requestUrl == null) {
                throw new Exception("you have not set request url");
            }

            // 参数拼接在url后面
            String encodedParams = (params == null) ? "" : ((requestUrl.indexOf("?") >= 0) ? (requestUrl.endsWith("&") ? "" : "&") : "?") + encodeParams();
            requestUrl = requestUrl + ((params == null) ? "" : encodedParams);

            // Looked up with the full URL including the encoded params, which is also the key used
            // when writing the cache.
            boolean result = loadCache(requestUrl);
            Log.d(logTag, "" + requestId + (result ? "[cache]" : "") + ":" + requestUrl);
            // 缓存命中，直接返回内容
            if (result) {
                return true;
            }

            URL urlObj = new URL(requestUrl);
            HttpURLConnection mConn = openConnection(urlObj);

            mConn.setRequestProperty("User-Agent", "mobilegame (AndroidPhone; " + "Android " + Build.VERSION.RELEASE + "; zh_CN)");
            // checkCanceled is repeated between stages so that close() stops the request before
            // the next network step.
            checkCanceled();
            mConn.setConnectTimeout(connectTimeout);
            mConn.setReadTimeout(readTimeout);
            // Caller headers are applied after User-Agent, so a caller-supplied "User-Agent"
            // replaces the default.
            if (requestHeaders != null) {
                for (final Map.Entry<String, String> entry : ((Set<Entry<String, String>>) requestHeaders.entrySet())) {
                    mConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (ifModifiedSince > 0) {
                mConn.setIfModifiedSince(ifModifiedSince);// 缓存
            }

            requestStartTime = new Date().getTime();

            // 送出请求
            checkCanceled();
            // An unreachable host throws ConnectException here, which is logged and yields false.
            mConn.connect();

            // 服务器返回状态
            checkCanceled();
            final int responseCode = mConn.getResponseCode();
            Log.d(logTag, "responseCode:" + requestId + ":" + responseCode);
            this.responseCode = responseCode;

            // For 304, 301 and 302 only the headers are refreshed, and the call reports true. The
            // response body is not touched, so getResult() keeps whatever it held before.
            if (responseCode == 304 || responseCode == 301 || responseCode == 302) {
                mConn.disconnect();
                parseHeaders(mConn);
                responseTime = new Date().getTime();
                // Returning here skips the cache write at the end of execute(), so a 304 does not
                // refresh any cached expiry.
                return true;
            }

            // Any other status, including 2xx codes like 204, ends in false.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // 服务器状态
                throw new SocketException("http status is not 200 or 304");
            }

            // A WML content type gets another full execute() with the same URL. retryAttempts is
            // never reset, so one instance retries at most maxRetries times over its whole life.
            if (mConn.getContentType() != null && mConn.getContentType().contains("text/vnd.wap.wml") && retryAttempts < maxRetries) { // 假面模式抖码
                // wap.wml不是最终服务器返回数据，需要重试一次获得真正数据
                mConn.disconnect();
                retryAttempts++;
                return execute();
            }

            // 读请求内容到流
            stream = new ByteArrayOutputStream();
            in = mConn.getInputStream();

            final int contentLen = mConn.getContentLength();
            int readLen = 0;
            byte[] buff = new byte[1024];
            // If release() clears keepReading the loop ends early. The partial body is then stored
            // and still counts as success. close() makes checkCanceled() throw instead, which ends
            // with false.
            while (keepReading && !checkCanceled()) {
                // A read that stalls past readTimeout throws SocketTimeoutException. That is not a
                // SocketException, so the generic handler catches it and the call returns false.
                int count = in.read(buff);
                if (count == -1) {
                    break;
                }
                stream.write(buff, 0, count);

                readLen += count;

                // 回调下载进度
                if (progressListener != null) {
                    final long current = ToolUtil.currentTimeMillis();
                    // Progress is reported at most about once per second. The first chunk always
                    // triggers it because lastProgressTime starts at 0. contentLen is -1 when the
                    // server sends no length.
                    if ((current - lastProgressTime) > 1000) {
                        lastProgressTime = current;
                        // The first argument is always null. contentLen is what the server
                        // declared and may be smaller than readLen when the body is gzipped.
                        progressListener.onProgress(null, readLen, contentLen);
                    }
                }
            }

            // 发送请求返回信息
            checkCanceled();
            mConn.disconnect();
            responseTime = ToolUtil.currentTimeMillis();
            checkCanceled();
            // Headers are parsed and the body stored only here, after the last cancel check, so a
            // canceled request leaves response as it was.
            readResponse(mConn, stream);

            success = true;
        } catch (HttpException e) {

            Log.d(logTag, "CancelException: " + requestId);

            success = false;
        } catch (ConnectException e) {
            Log.d(logTag, "java.net.ConnectException:" + requestId);

            success = false;
        } catch (SocketException e) {
            Log.d(logTag, "java.net.SocketException:" + requestId + " : " + ToolUtil.getStackTraceString(e));

            success = false;
        } catch (Exception e) {
            Log.d(logTag, "" + requestId + ": " + ToolUtil.getStackTraceString(e));

            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }

            try {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            } catch (Exception ignored) {
            }
        }

        // 将过期时间临时写入header，与数据一起写入缓存文件
        if (cacheEnabled) {
            // This block runs after the try/finally whether or not the request succeeded.
            HashMap cacheHeaders = responseHeaders;

            long cacheExpire = 0;
            // The expiry source is chosen in order: maxAge, then cache-control, then expires. A
            // result of 0 means nothing is written. maxAge is in seconds, so maxAge = 300 gives
            // now + 300000 ms.
            if (maxAge != 0) {
                cacheExpire = ToolUtil.currentTimeMillis() + maxAge * 1000;
            }

            if (cacheExpire == 0) {
                final String cacheControl = (String) cacheHeaders.get("cache-control");
                if (cacheControl != null) {
                    // Every digit in the header is concatenated and added to the current time as
                    // milliseconds, so "max-age=3600" gives an expiry of now + 3600.
                    cacheExpire = ToolUtil.currentTimeMillis() + Long.valueOf(cacheControl.replaceAll("[^\\d]", ""));
                }
            }
            if (cacheExpire == 0) {
                final String expire = (String) cacheHeaders.get("expires");
                if (expire != null) {
                    cacheExpire = new Date(expire).getTime();
                }
            }

            // The expiry is stored as a string under cacheExpireKey in the header map and saved
            // with it. It is removed again right after so callers never see it in getHeaders().
            // Both files are written under cacheLock so loadCache never reads a half-written pair.
            if (cacheExpire != 0) {
                synchronized (cacheLock) {

                    // data
                    try {
                        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheDataPath(requestUrl)));
                        out.writeObject(response);
                        out.flush();
                        out.close();
                    } catch (Exception ignored) {
                    }

                    // header
                    cacheHeaders.put(cacheExpireKey, String.valueOf(cacheExpire));
                    try {
                        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheHeaderPath(requestUrl)));
                        out.writeObject(cacheHeaders);
                        out.flush();
                        out.close();
                    } catch (Exception ignored) {
                    }

                    // 去掉，防止影响业务逻辑
                    cacheHeaders.remove(cacheExpireKey);
                }
            }

        }
        // Cache write failures are swallowed above and never change this result.
        return success;
    }

    /**
     * Throws instead of returning true, so the read loop and every step of execute() stop at the
     * first check after close(). The exception is caught in execute() and the result is false.
     */
    public final boolean checkCanceled() throws HttpException {
        if (canceled) {
            throw new HttpException("request have been canceled");
        }
        return canceled;
    }

    public final boolean isStopped() {
        if (stopped) {
            // sneakyThrow throws a checked Exception without declaring it. This method therefore
            // never returns true.
            throw HttpGetRequest.<RuntimeException>sneakyThrow(new Exception("request have been stopped"));
        }
        return stopped;
    }

    // 抛出受检异常而不在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 获取响应字符集
     */
    @Override
    public final String getCharset() {
        if (responseHeaders == null) {
            return defaultCharset;
        }

        String contentType = (String) responseHeaders.get("content-type");
        if (contentType == null) {
            return defaultCharset;
        }

        // Returns the charset from content-type, for example "GBK" from "text/html; charset=GBK".
        // Without one it returns utf-8.
        Pattern ptnr = Pattern.compile("charset=([^\\s;]+)");
        Matcher m = ptnr.matcher(contentType);
        if (m.find()) {
            return m.group(1);
        }

        return defaultCharset;
    }

    public final int getRequestId() {
        return requestId;
    }

    @Override
    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * 获取响应数据
     */
    @Override
    public final Object getResult() {
        return this.response;
    }

    /**
     * 获取set-cookie
     */
    @Override
    public final RequestParams getCookies() {
        if (responseHeaders == null) {
            return null;
        }

        String rawCookies = (String) responseHeaders.get("set-cookie");
        if (rawCookies == null) {
            return null;
        }

        String[] cookies = rawCookies.split("<--->");
        // Takes only the name=value before the first ";" of each cookie, so "sid=ab; Path=/"
        // yields sid -> ab. Returns null when there is no set-cookie header.
        Pattern ptnr = Pattern.compile("^([^\\=]+)=([^;]*)");

        RequestParams p = new RequestParams();
        for (String ck : cookies) {
            Matcher m = ptnr.matcher(ck);
            if (m.find()) {
                p.put(m.group(1), m.group(2));
            }
        }

        return p;
    }

    /**
     * 获取响应头信息
     */
    @Override
    public final HashMap getResponseHeaders() {
        return responseHeaders;
    }


    protected final HashMap getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public final int getResponseCode() {
        // Returns the last response code, or 200 after a cache hit.
        return responseCode;
    }

    /**
     * Returns true and fills response, responseHeaders and responseCode only when both cache files
     * exist, both deserialize, and the stored expiry is not yet past. Read errors are logged and
     * count as a miss.
     */
    private boolean loadCache(String url) {
        if (!cacheEnabled) {
            return false;
        }
        HashMap cachedHeaders = null;
        Object cachedData = null;

        synchronized (cacheLock) {
            // read header
            try {
                // The header file is read first so an expired entry is rejected before the data
                // file is opened. Expired files are left on disk.
                String path = cacheHeaderPath(url);
                File tmpFile = new File(path);
                if (tmpFile.exists()) {
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(tmpFile));
                    cachedHeaders = (HashMap) in.readObject();
                    in.close();
                }
            } catch (Exception e) {
                Log.d(logTag, ToolUtil.getStackTraceString(e));
            }
            // 缓存不存在
            if (cachedHeaders == null) {
                return false;
            }
            // 缓存已过期
            if (Long.valueOf((String) cachedHeaders.get(cacheExpireKey)) < ToolUtil.currentTimeMillis()) {
                return false;
            }

            // read data
            try {
                String path = cacheDataPath(url);
                File tmpFile = new File(path);
                if (tmpFile.exists()) {
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(tmpFile));
                    cachedData = in.readObject();
                    in.close();
                }
            } catch (Exception e) {
                Log.d(logTag, ToolUtil.getStackTraceString(e));
            }
            // 缓存内容已被删除
            if (cachedData == null) {
                return false;
            }
            // On a hit the cached headers replace responseHeaders and the code is forced to 200.
            // No network request is made.
            cachedHeaders.remove(cacheExpireKey);
            // 执行到这已经命中缓存
            this.response = cachedData;
            this.responseHeaders = cachedHeaders;

            this.loadedFromCache = true;
            this.responseCode = HttpURLConnection.HTTP_OK;

            return true;
        }
    }

    /**
     * Set to true on a cache hit and never set back to false afterwards.
     */
    private boolean loadedFromCache = false;

    /**
     * Creates the cache directory on first use. The data and header files share this base name.
     */
    private static String cacheBasePath(String url) {
        File tmpFile = new File(StoragePaths.httpRequestDir);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return StoragePaths.httpRequestDir + ToolUtil.urlToFileName(url);
    }

    /**
     * Holds the serialized response object.
     */
    private static String cacheDataPath(String url) {
        return cacheBasePath(url) + ".data";
    }

    /**
     * Holds the serialized header map together with the expiry entry.
     */
    private static String cacheHeaderPath(String url) {
        return cacheBasePath(url) + ".header";
    }

    @Override
    public final void cancel() {
        // Drops the query params, so a later execute() sends the bare URL.
        params = null;
    }

    @Override
    public final void close() {
        // Read by checkCanceled(); takes effect at the next check inside execute().
        this.canceled = true;

    }

    @Override
    public final void release() {
        this.keepReading = false;

    }

    /**
     * Read only by isStopped(), which throws once this has been called.
     */
    public final void stop() {
        this.stopped = true;
    }
}
