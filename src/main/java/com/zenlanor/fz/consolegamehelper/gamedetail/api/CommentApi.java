/*
 * Wraps the two comment calls of the game detail screen as HTTP requests. Each method builds a
 * request through RequestFactory's default settings, aimed at a path under the directory
 * StoragePaths gives for the context. It adds the method's parameters, attaches the caller's
 * success and error listeners and the parser that reads the reply, and starts the request. The
 * running request is then returned so the caller keeps a handle on it.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.api;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.CommentListFactory;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

public final class CommentApi {
    /**
     * Needed by both calls, to build the URL and to create the request.
     */
    private Context context;

    public CommentApi(Context context) {
        this.context = context;
    }

    /**
     * Sends the content and author for commentId to the AddComment path; the reply is read by the
     * given BooleanParser before the listeners get it.
     */
    public final HttpRequest addComment(String commentId, String content, String author, BooleanParser booleanParser, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequestWithDefaults = RequestFactory.createRequestWithDefaults(this.context, String.format(StoragePaths.getConsoleGameDir(this.context) + "/GameDetails/AddComment", new Object[0]));
        createRequestWithDefaults.addParam("commentId", commentId);
        createRequestWithDefaults.addParam("content", content);
        createRequestWithDefaults.addParam("author", author);
        createRequestWithDefaults.setSuccessListener(successListener);
        createRequestWithDefaults.setErrorListener(errorListener);
        createRequestWithDefaults.setParser(booleanParser);
        createRequestWithDefaults.execute();
        return createRequestWithDefaults;
    }

    /**
     * Fetches one page of comments for commentId from the getComments path, with a
     * CommentListFactory set as the parser for that page.
     */
    public final HttpRequest getComments(String commentId, int page, CommentListFactory commentListFactory, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequestWithDefaults = RequestFactory.createRequestWithDefaults(this.context, String.format(StoragePaths.getConsoleGameDir(this.context) + "/GameDetails/getComments", new Object[0]));
        createRequestWithDefaults.addParam("commentId", commentId);
        createRequestWithDefaults.addParam("page", Integer.valueOf(page));
        createRequestWithDefaults.setSuccessListener(successListener);
        createRequestWithDefaults.setErrorListener(errorListener);
        createRequestWithDefaults.setParser(commentListFactory);
        createRequestWithDefaults.execute();
        return createRequestWithDefaults;
    }
}
