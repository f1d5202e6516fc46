/*
 * Sends a form-encoded POST over a connection from the inherited openConnection and writes the
 * encoded parameters as the body. On HTTP 200 it reads the whole body into memory and hands it to
 * readResponse. State is shared with the base class through fields such as connection,
 * responseCode, requestStartTime, responseTime, retryAttempts and progressListener. Cancellation
 * is polled between stages. Any exception is logged and turns into a false result, and the finally
 * block always releases the streams and the connection.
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
import java.util.Map;

public class HttpPostRequest extends HttpGetRequest {
	private static final String logTag = HttpPostRequest.class.getName();

	public HttpPostRequest(final Context context) {
		super(context);
	}

	/**
	 * Returns true only after a 200 response has been read and passed to readResponse. Every
	 * exception path, including a non-200 status, falls through to return false.
	 */
	@Override
	public final boolean execute() {
		InputStream input = null;
		ByteArrayOutputStream buffer = null;
		// Determine file size
		int contentSize = 0;
		try {
			String url = getUrl();
			// The URL must be set before calling; a null becomes a generic exception that is
			// caught below, so the call simply returns false.
			if (url == null) {
				throw new Exception("you have not set request url");
			}
			Log.d(logTag, getRequestId() + ":" + url); //$NON-NLS-1$
			URL loader = new URL(url);

			connection = openConnection(loader);

			// The return value is ignored at these checkpoints; only the read loop uses it to
			// stop.
			checkCanceled();
			// Prepare the HTTP connection
			connection.setConnectTimeout(getConnectTimeout());
			connection.setReadTimeout(getReadTimeout());
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");

			HashMap headers = this.getRequestHeaders();
			if (headers != null) {
				Iterator it = headers.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String k = (String) entry.getKey();
					String v = (String) entry.getValue();
					connection.setRequestProperty(k, v);
				}
			}

			// Set after the custom headers, so it replaces any Content-Type supplied through
			// getRequestHeaders.
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			checkCanceled();

			// connect and post request
			this.requestStartTime = new Date().getTime();
			// The start time is taken just before connect, so timing includes connection setup.
			connection.connect();

			checkCanceled();

			DataOutputStream output = new DataOutputStream(
					connection.getOutputStream());
			// A null encoding sends an empty body. The stream is still flushed and closed, which
			// finishes the request before the status is read.
			String postData = encodeParams();
			if (postData != null) {
				Log.e(logTag + loader + "  ", "data:" + postData);
				output.writeBytes(postData);
			}
			output.flush();
			output.close();

			checkCanceled();

			// 更早获取返回number判定
			this.responseCode = connection.getResponseCode();

			// Retrieve the response from the server
			Log.d(logTag + getUrl(), "responseCode = " + responseCode);
			// Any code other than 200, including other 2xx codes, is thrown as a SocketException.
			// For example, a 404 logs "http status is not 200[404]".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// if the content type is wap/wml, we just retry
				String contentType = connection.getContentType();
				// A WML page returned with 200 is treated as an intermediate reply. The connection
				// is dropped and execute runs again recursively, up to getMaxRetries extra
				// attempts. Once the limit is reached, the WML body is read as the normal
				// response.
				if (contentType != null && contentType.contains("text/vnd.wap.wml")) {
					if (retryAttempts < getMaxRetries()) {
						connection.disconnect();
						retryAttempts++;
						return this.execute();
					}
				}

				input = connection.getInputStream();

				// Fix content length
				contentSize = connection.getContentLength();

				// Prepare the buffer
				byte[] chunk = new byte[1024];
				buffer = new ByteArrayOutputStream(1024);
				// fullSize is cumulative. After reads of 1024 and 500 bytes, listeners get 1524 as
				// current, with getContentLength as total, which is -1 when the length is unknown.
				int fullSize = 0;
				// A cancel ends the loop early, but the partial buffer is still passed to
				// readResponse and the method returns true.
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

						progressListener.onProgress(null, fullSize,
								contentSize);
					}

				}

				this.responseTime = new Date().getTime();
				this.readResponse(connection, buffer);
			} else {
				throw new SocketException("http status is not 200" + "["
						+ responseCode + "]"); //$NON-NLS-1$
			}
			return true;
		} catch (HttpException hex) {
			Log.d(logTag + getUrl(), ToolUtil.getStackTraceString(hex));
		} catch (java.net.ConnectException cex) {
			Log.d(logTag + getUrl(),
					"java.net.ConnectException:" + getRequestId()); //$NON-NLS-1$
		} catch (java.net.SocketException sex) {
			Log.d(logTag + getUrl(),
					"java.net.SocketException:" + getRequestId() + ":" + ToolUtil.getStackTraceString(sex)); //$NON-NLS-1$
		} catch (Exception ex) {
			Log.d(logTag + getUrl(), ToolUtil.getStackTraceString(ex));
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
			// The field is cleared after disconnect so the instance keeps no reference to a
			// finished connection.
			try {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
		return false;
	}

}
