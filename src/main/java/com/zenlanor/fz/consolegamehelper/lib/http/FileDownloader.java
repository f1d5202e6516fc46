/*
 * Downloads a URL into a file on disk and resumes when the file already holds bytes. execute
 * builds the URL from getUrl plus the encoded params, applies timeouts and headers from the
 * HttpGetRequest base, and asks for a Range that starts at the file's current length. It then
 * streams the body into the file in reads of up to 5 KB. Progress goes to progressListener, and
 * the finished file and the status code are stored in response and responseCode for the base class
 * to return. setTempFilePath must be called before execute.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.content.Context;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 文件下载工具类
 */
public class FileDownloader extends HttpGetRequest{

    /**
     * Target file; its existing length decides where the download resumes and where progress
     * starts counting.
     */
    private String tempFilePath;

    /**
     * When true, a resumed request asks for a window of 200000 bytes past the current length
     * instead of the rest of the file.
     */
    private boolean rangeEnabled;
    
    public FileDownloader(Context context) {
        super(context);
    }

    //设置要保存下载文件的完整路径
    public final void setTempFilePath(String path) {
        this.tempFilePath = path;
    }

    /**
     * Appends to tempFilePath, resuming from its current length; a 200 reply to the Range request
     * starts the file over. Every failure is logged and gives
     * false. If the loop stops early, the partial file is still returned as success.
     */
    @Override
    public final boolean execute() {
        InputStream is = null;
        HttpURLConnection connection = null;
        FileOutputStream out = null;
        Log.d(TAG, "tempFile: " + tempFilePath);
        File tempFile = new File(tempFilePath);
        //如果下载文件不存在，则创建
        try{
            // Creating the file up front makes length() return 0 for a fresh download; if creation
            // fails, execute returns false before any network work.
            if(!tempFile.exists()) tempFile.createNewFile();
        } catch (Exception e) {
            Log.d(TAG, ToolUtil.getStackTraceString(e));
            return false;
        }
        boolean success = false;
        try {
            String url = getUrl();
            //请求的地址不能为空
            if (url == null) {
                throw new Exception("you have not set request url");
            }
            url += getPostParams() == null ? "" : ((url.indexOf("?") >= 0 ? (url.endsWith("&") ? "" : "&") : "?") + encodeParams());

            Log.d(TAG, "url: " + url);
            URL requestUrl = new URL(url);
            //openConnection
            connection = openConnection(requestUrl);

            checkCanceled();
            connection.setConnectTimeout(getConnectTimeout());
            connection.setReadTimeout(getReadTimeout());

            //设置请求头
            HashMap headers = getRequestHeaders();
            if (headers != null) {
                Set set = headers.entrySet();
                for (Object aSet : set) {
                    Map.Entry item = (Map.Entry) aSet;
                    connection.setRequestProperty((String) item.getKey(), (String) item.getValue());
                }
            }
            requestStartTime = new Date().getTime();

            checkCanceled();
            //是否从已下载过的添加开始下载
            long len = tempFile.length();
            // The byte count already on disk serves as both the Range start and the progress
            // offset.
            int sz = (int) len;
            // Append mode makes new bytes follow the ones already downloaded.
            out = new FileOutputStream(tempFile, true);
            //检查range是否开启
            if (rangeEnabled && sz > 0) {
                // With 1000 bytes on disk this asks for bytes=1000-201000, and the branch below
                // asks for bytes=1000-; an empty file sends no Range header at all.
                connection.addRequestProperty("Range", "bytes=" + sz + "-" + String.valueOf(200000 + sz));
                if(StoragePaths.isDebug(context)) System.out.println("Range:bytes=" + sz + "-" + String.valueOf(200000 + sz));
            } else if (sz > 0) {
                connection.addRequestProperty("Range", "bytes=" + sz + "-");
                if(StoragePaths.isDebug(context)) System.out.println("Range:bytes=" + sz + "-");
            }
            connection.connect();

            checkCanceled();
            // 200 或者 206都是请求成功, 取决于是否执行范围
            boolean valid = false;
            int code = connection.getResponseCode();
            if (code == 200 || code == 206) {
                valid = true;
            }

            if (!valid) {
                // Any other status is raised as a SocketException, so that handler logs it and
                // execute returns false.
                throw new SocketException();
            }

            responseCode = code;
            // A WML content type triggers a fresh execute, up to getMaxRetries times; the finally
            // block still closes this attempt's stream and connection before the nested result is
            // returned.
            if (connection.getContentType() != null && connection.getContentType().contains("text/vnd.wap.wml") && retryAttempts < getMaxRetries()) {
                connection.disconnect();
                retryAttempts++;
                return execute();
            }

            // A server that ignores Range answers 200 with the whole file, which then replaces
            // the bytes on disk instead of following them.
            if (code == 200 && sz > 0) {
                out.close();
                out = new FileOutputStream(tempFile);
                sz = 0;
            }

            // Total is the body length plus the bytes kept: 1000 on disk and a 206 with
            // Content-Length 500 give 1500, while after a 200 it is just the Content-Length. A
            // missing or non-numeric header throws here, and execute returns false.
            int totalSize = Integer.valueOf(connection.getHeaderField("Content-Length")) + sz;
            if(StoragePaths.isDebug(context)) System.out.println("Content-length:" + connection.getHeaderField("Content-Length"));

            is = connection.getInputStream();
            byte[] temp = new byte[5 * 1024];

            int read = -1;
            int count = 0;

            long vtime = System.currentTimeMillis();
            // This first report comes before any body byte is read, so a resumed download shows
            // its saved bytes at once.
            if (progressListener != null) {
                progressListener.onProgress(null, sz, totalSize);
            }

            int inc = 0;
            // Cancellation and the stop flag are checked before each read, so a stop takes effect
            // within one buffer's worth of data.
            while (!checkCanceled() && !isStopped()) {
                read = is.read(temp);
                if (read == -1) {
                    break;
                }
                out.write(temp, 0, read);
                count += read;

                inc += read;
                long curtime = System.currentTimeMillis();
                //间隔超过500毫秒且新读取超过50KB时更新进度
                if (progressListener != null && curtime - vtime > 500 && inc > 50 * 1024) {
                    Log.d(TAG, "progress: " + (count + sz) + ";len: " + totalSize);
                    progressListener.onProgress(null, count + sz, totalSize);
                    vtime = curtime;
                    // Both trackers reset, so the next update again needs more than 500 ms and
                    // more than 50 KB.
                    inc = 0;
                }
            }
            // The data is flushed before the file is published as the response.
            out.flush();
            response = tempFile;
            success = true;
        } catch (HttpException e) {
            Log.d(TAG, ToolUtil.getStackTraceString(e));
        } catch (ConnectException e) {
            Log.d(TAG, "java.net.ConnectException:"+getResponseCode()+ToolUtil.getStackTraceString(e));
        } catch (SocketException e) {
            Log.d(TAG, "java.net.SocketException:"+getResponseCode()+ToolUtil.getStackTraceString(e));
        } catch (Exception e) {
            Log.d(TAG, ToolUtil.getStackTraceString(e));
        } finally {
            // Cleanup runs on every path, including the retry's early return, and close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    protected static final String TAG = FileDownloader.class.getName();
}
