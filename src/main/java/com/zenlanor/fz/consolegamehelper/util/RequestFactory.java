/*
 * Builds HttpRequest objects for the app's calls: each factory creates a request with a numeric
 * type, sets its URL and usually a parser, and some also attach listeners. Only createRequest,
 * createPostRequest and the two WithDefaults methods pass through applyDefaults, which adds login
 * cookies for matching hosts and the charset and gzip headers. Every createWithListener,
 * createWithListener2, createWithCallbacks and createRequestNoDefaults returns requests without
 * them. Several factories pass the URL through TextUtil.urlEncode first, and the rest set it
 * unchanged. None of them executes the request; the caller does.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.model.FileParser;
import com.zenlanor.fz.consolegamehelper.api.model.GameClassListParser;
import com.zenlanor.fz.consolegamehelper.api.model.GameClassPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.GamePageParser;
import com.zenlanor.fz.consolegamehelper.api.model.IndexListParser;
import com.zenlanor.fz.consolegamehelper.api.model.IndexPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.RankingPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.SettingsParser;
import com.zenlanor.fz.consolegamehelper.api.model.StringArrayParser;
import com.zenlanor.fz.consolegamehelper.api.model.TopicPageParser;
import com.zenlanor.fz.consolegamehelper.api.model.TopicParser;
import com.zenlanor.fz.consolegamehelper.api.model.VersionUpdateParser;
import com.zenlanor.fz.consolegamehelper.lib.http.BitmapParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.FileDownloader;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.JsonParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ProgressListener;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.lib.http.StringResponseParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RequestFactory provides a series of static methods to automatically construct
 * HttpRequests.
 */
public class RequestFactory {

	@SuppressWarnings("unused")
	private static final String TAG = RequestFactory.class.getName();
	
	/**
	 * Adds the login cookies when the URL matches the host pattern or
	 * debug mode is on, and always adds the charset and gzip headers.
	 * 
	 * @param context
	 *            The current context, which should be an Activity.
	 * @param request
	 *            The request to complete.
	 * @return The same request.
	 */
	private static HttpRequest applyDefaults(final Context context, final HttpRequest request) {
		Pattern regex = Pattern.compile("http:\\/\\/([0-9a-zA-Z\\.]+\\.)?17173");   
		Matcher matcher = regex.matcher(request.getUrl());
		boolean matched = matcher.find();
		// In debug mode cookies are attached to every URL, whatever the host.
		if(matched || StoragePaths.isDebug(context)) {
			request.setCookies(ToolUtil.getLoginCookies(context));
		}
		
		// The headers are set on the request's engine on every call, matched or not, and the same
		// request is returned for chaining.
		request.getEngine().setHeader("Charset", "UTF-8");
		//要求HTTP GET返回数据要经过GZIP压缩
		request.getEngine().setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Creates a request that parses the response as a string and carries
	 * the default parameters.
	 * 
	 * @param context
	 *            The current context, which should be an Activity.
	 * @param url
	 *            The URL to consume.
	 * @return An HttpRequest ready for submit.
	 */
	public static HttpRequest createRequest(final Context context, final String url) {
		
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);

		request.cancel();
		request.setParser(new StringResponseParser());
		
		HttpRequest.initialize();
		// applyDefaults runs last, after the URL is set, because the host match reads
		// request.getUrl().
		return applyDefaults(context, request);
	}

//------------------------------ Simple -------------------------------

	public static HttpRequest createWithListener(final Context context, final String url, final GameClassPageParser listener) {
		// The createWithListener overloads differ only in the parser type and in whether the URL
		// is encoded; they add no cookies or headers.
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(final Context context, final String url, final GameClassListParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(final Context context, final String url, final GamePageParser listener) {

		HttpRequest request = new HttpRequest(context, 1);
		// urlEncode leaves characters up to U+00FF as they are and writes each higher one as its
		// UTF-8 bytes in %XX form, so one CJK character becomes three %XX groups while ASCII query
		// text is untouched.
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(final Context context, final String url, final IndexPageParser listener) {

		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(final Context context, final String url, final IndexListParser listener) {

		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}
	
	public static HttpRequest createWithListener(Context context, String url, RankingPageParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(listener);
		return request;
	}
	
	public static HttpRequest createWithListener(final Context context, final String url, final SettingsParser listener) {

		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(final Context context, final String url, final TopicParser listener) {

		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(Context context, String url, TopicPageParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(Context context, String url, VersionUpdateParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	public static HttpRequest createWithListener(Context context, String url, StringArrayParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	/**
	 * Builds a download request whose engine writes to the temporary path given by name, with the
	 * caller's result, error and progress listeners and a FileParser.
	 */
	public static HttpRequest createWithCallbacks(final Context context,
			String url, String name,
			final ResultListener onResultCallback,
    		final ErrorListener onErrorCallback,
    		final ProgressListener onProgressCallback)  {
        // The cast on the next line requires that a request built with this type uses a
        // FileDownloader engine; otherwise it throws ClassCastException.
        HttpRequest request = new HttpRequest(context, 4);
        ((FileDownloader)request.getEngine()).setTempFilePath(name);
        request.setUrl(url);
        // The timeout here is 600, against 10 for image requests in ImageLoader.
        request.setTimeout(600);
        FileParser parser = new FileParser();
        request.setParser(parser);
        request.setSuccessListener(onResultCallback);
        request.setProgressListener(onProgressCallback);
        request.setErrorListener(onErrorCallback);
        return request;
    }
	
	public static HttpRequest createPostRequest(final Context context, 
		final String url) {
		HttpRequest request = new HttpRequest(context, 2);
		request.setUrl(url);
		request.cancel();
		request.setParser(new JsonParser());
		HttpRequest.initialize();
		// As in createRequest, the URL must be set before applyDefaults reads it; the response is
		// parsed by JsonParser.
		return applyDefaults(context, request);
	}

	/**
	 * Same as the StringArrayParser overload of createWithListener.
	 */
	public static HttpRequest createWithListener2(final Context context, final String url, 
		final StringArrayParser listener) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(TextUtil.urlEncode(url));
		request.setParser(listener);
		return request;
	}

	/**
	 * Image requests get a BitmapParser and the raw URL, with no cookies or extra headers;
	 * ImageLoader.load uses this for every fetch.
	 */
	public static HttpRequest createRequestNoDefaults(
			final Context context,
			final String url) {
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		request.setParser(new BitmapParser());
		HttpRequest.initialize();
		return request;
	}

	public static HttpRequest createRequestWithDefaults(
			final Context context,
			final String url) {
		// No parser is set here, unlike createRequest, and no HttpRequest.initialize call is made.
		HttpRequest request = new HttpRequest(context, 1);
		request.setUrl(url);
		return applyDefaults(context, request);
	}

	public static HttpRequest createPostRequestWithDefaults(final Context context,
			final String url) {
		
			// Same as createRequestWithDefaults but built with the request type that
			// createPostRequest uses.
			HttpRequest request = new HttpRequest(context, 2);
			request.setUrl(url);
			return applyDefaults(context, request);
	}
}
