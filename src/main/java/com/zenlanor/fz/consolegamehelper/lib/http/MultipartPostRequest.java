/*
 * Builds a multipart/form-data POST body by hand. It writes each plain parameter from
 * getPostParams, then each non-null byte array in fileParams. Every part is framed as a boundary
 * line, a Content-Disposition header, a blank line, the content and CRLF, and a closing boundary
 * ending in "--" follows the last part. Response handling matches the form POST: a 200 body is
 * read into memory with a WML retry, and any failure returns false. The connection lives in a
 * local variable, which the finally block disconnects.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import android.content.Context;
import android.util.Log;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class MultipartPostRequest extends HttpGetRequest {
	private static final String logTag = MultipartPostRequest.class.getName();
	/**
	 * CRLF, which separates header lines and parts in the multipart format.
	 */
	private static String LINE_END = "\r\n";
	private static String BOUNDARY_PREFIX = "--";
	/**
	 * The same value must appear in the Content-Type header and, after "--", in every delimiter
	 * line.
	 */
	private static String BOUNDARY = "--------7da3d81520810*";
	/**
	 * Keys are cast to String and values to byte[]; entries with null values are skipped. When the
	 * map is null, no file parts are written.
	 */
	private HashMap fileParams;

	public MultipartPostRequest(final Context context) {
		super(context);
	}

	@Override
	public final boolean execute() {
		HttpURLConnection http = null;
		InputStream input = null;
		ByteArrayOutputStream buffer = null;
		// Determine file size
		int contentSize = 0;
		try {
			String url = getUrl();
			if (url == null) {
				throw new Exception("you have not set request url");
			}
			Log.d(logTag, getRequestId() + ":" + url); //$NON-NLS-1$
			URL loader = new URL(url);

			http = openConnection(loader);

			checkCanceled();
			// Prepare the HTTP connection
			http.setConnectTimeout(getConnectTimeout());
			http.setReadTimeout(getReadTimeout());
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");

			HashMap headers = this.getRequestHeaders();
			if (headers != null) {
				Iterator it = headers.entrySet().iterator();
				while (it.hasNext()) {
					java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
					String k = (String) entry.getKey();
					String v = (String) entry.getValue();
					http.setRequestProperty(k, v);
				}
			}

			// Set after the custom headers, so it overrides any supplied Content-Type and always
			// carries the boundary used below.
			http.setRequestProperty("Content-Type", "multipart/form-data; boundary="
					+ MultipartPostRequest.BOUNDARY);

			checkCanceled();

			// connect and post request
			this.requestStartTime = new Date().getTime();
			http.connect();

			checkCanceled();

			DataOutputStream ds = new DataOutputStream(http.getOutputStream());
			HashMap params = getPostParams();
			if (params != null) {
				Log.d(logTag, "-------------- param start (Segment 1) ---------------------------");
				java.util.Map.Entry entry;
				byte[] paramBytes;
				// The loop's update clause logs each entry after its part is written. A break for
				// cancellation skips that log.
				for (Iterator i = params.entrySet().iterator(); i.hasNext(); Log
						.d(logTag,
								entry.getKey() + " : "
										+ (entry.getValue())))
				{
					// Cancelling stops further parts, but the closing delimiter is still written
					// and the request is still sent.
					if(checkCanceled()){
						break;
					}
					entry = (java.util.Map.Entry) i.next();
					ds.writeBytes(MultipartPostRequest.BOUNDARY_PREFIX
							+ MultipartPostRequest.BOUNDARY
							+ MultipartPostRequest.LINE_END);
					// String.valueOf sends any value as text, and null becomes "null". Only the
					// value goes through paramEncoding. writeBytes keeps just the low 8 bits of
					// each char in the key and headers.
					String paramValue = String.valueOf(entry.getValue());
					paramBytes = paramValue.getBytes(paramEncoding);
					ds.writeBytes("Content-Disposition: form-data; name=\""
							+ (String) entry.getKey() + "\""
							+ MultipartPostRequest.LINE_END);
					// The blank line ends the part headers; the content follows it.
					ds.writeBytes(MultipartPostRequest.LINE_END);
					ds.write(paramBytes);
					ds.writeBytes(MultipartPostRequest.LINE_END);
				}

				Log.d(logTag, "-------------- param end ---------------------------");
			}

			if (fileParams != null) {
				Log.d(logTag, "-------------- param start (Segment 2) ---------------------------");

				String key;
				byte[] value;
				for (Iterator iterator = fileParams.entrySet().iterator(); iterator.hasNext();) {
					if(checkCanceled()){
						break;
					}
					java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
					key = (String) entry.getKey();
					value = (byte[]) entry.getValue();
					if (value != null) {
						ds.writeBytes(MultipartPostRequest.BOUNDARY_PREFIX
								+ MultipartPostRequest.BOUNDARY
								+ MultipartPostRequest.LINE_END);
						// Every file part uses the fixed filename "file" and has no per-part
						// Content-Type.
						ds.writeBytes("Content-Disposition: form-data; name=\""
								+ key + "\"; filename=\"file\""
								+ MultipartPostRequest.LINE_END);
						ds.writeBytes(MultipartPostRequest.LINE_END);
						ds.write(value);
						ds.writeBytes(MultipartPostRequest.LINE_END);
						Log.d(logTag, key + " : ***");
					}
				}

				Log.d(logTag, "-------------- param end ---------------------------");
			}

			// Closing delimiter. For one parameter a=1 the body is "--B CRLF Content-Disposition:
			// form-data; name="a" CRLF CRLF 1 CRLF --B-- CRLF", where B is BOUNDARY.
			ds.writeBytes(MultipartPostRequest.BOUNDARY_PREFIX
					+ MultipartPostRequest.BOUNDARY
					+ MultipartPostRequest.BOUNDARY_PREFIX
					+ MultipartPostRequest.LINE_END);
			ds.flush();
			// Closing the stream completes the request body before getResponseCode is read.
			ds.close();

			checkCanceled();

			// 更早获取返回number判定
			this.responseCode = http.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				// if the content type is wap/wml, we just retry
				String contentType = http.getContentType();
				// A WML reply with 200 triggers a disconnect and a recursive execute, up to
				// getMaxRetries times. After the limit, the WML body is read normally.
				if (contentType != null && contentType.contains("text/vnd.wap.wml")) {
					if (retryAttempts < getMaxRetries()) {
						http.disconnect();
						retryAttempts++;
						return this.execute();
					}
				}

				input = http.getInputStream();

				// Fix content length
				contentSize = http.getContentLength();

				// Prepare the buffer
				byte[] chunk = new byte[1024];
				buffer = new ByteArrayOutputStream(1024);
				int fullSize = 0;
				// A cancel stops reading, but whatever was buffered is still passed to
				// readResponse and true is returned.
				while (!checkCanceled()) {
					// Read from the server
					int read = input.read(chunk);

					if (read == -1) {
						break;
					}
					buffer.write(chunk, 0, read);
					fullSize += read;

					// 读取进度回调
					if (progressListener != null) {

						progressListener.onProgress(
								null, fullSize, contentSize);
					}

				}

				this.responseTime = new Date().getTime();
				this.readResponse(http, buffer);
			} else {
				// Unlike the form POST, this message omits the status code.
				throw new SocketException("http status is not 200"); //$NON-NLS-1$
			}
			return true;
		} catch (HttpException hex) {
			Log.d(logTag, ToolUtil.getStackTraceString(hex));
		} catch (java.net.ConnectException cex) {
			Log.d(logTag, "java.net.ConnectException:" + getRequestId()); //$NON-NLS-1$
		} catch (java.net.SocketException sex) {
			Log.d(logTag, "java.net.SocketException:" + getRequestId());
		} catch (Exception ex) {
			Log.d(logTag, ToolUtil.getStackTraceString(ex));
		} finally {
			if (input != null) {
				try {
					input.close();
					
				} catch (Exception ex) {
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception ex) {
				}
			}
			try {
				if (http != null) {
					http.disconnect();
				}
			} catch (Exception ex) {
			}
		}
		return false;
	}

}
