/*
 * Issues the requests behind the game detail page: loading a game's details, loading its extra
 * recommended data, and setting whether the game is a favorite. Both load calls go to the same
 * introduce URL with the same id parameter. They differ only in the parser that reads the reply
 * and in the request id put on the request. The favorite call posts to a path under the console
 * game directory instead. Each call attaches the caller's listeners, starts the request and then
 * sets its request id.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.api;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.GameDetailParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.RecommendedGameDetailParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.config.UrlBuilder;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

public final class GameDetailApi {
    private Context context;

    public GameDetailApi(Context context) {
        this.context = context;
    }

    /**
     * requestId comes from the caller and is set on the request after it is started; the request
     * is returned to the caller.
     */
    public final HttpRequest loadGameDetail(String id, int requestId, GameDetailParser gameDetailParser, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequest = RequestFactory.createRequest(this.context, UrlBuilder.getIntroduceUrl(this.context));
        createRequest.addParam("id", id);
        createRequest.setSuccessListener(successListener);
        createRequest.setErrorListener(errorListener);
        createRequest.setParser(gameDetailParser);
        createRequest.execute();
        createRequest.setRequestId(requestId);
        return createRequest;
    }

    /**
     * Same URL and parameter as loadGameDetail, but the reply goes to RecommendedGameDetailParser
     * and the request id is fixed at 1.
     */
    public final HttpRequest loadGameExtra(String id, RecommendedGameDetailParser recommendedGameDetailParser, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequest = RequestFactory.createRequest(this.context, UrlBuilder.getIntroduceUrl(this.context));
        createRequest.addParam("id", id);
        createRequest.setSuccessListener(successListener);
        createRequest.setErrorListener(errorListener);
        createRequest.setParser(recommendedGameDetailParser);
        createRequest.execute();
        createRequest.setRequestId(1);
        return createRequest;
    }

    /**
     * Returns nothing, so the caller gets no handle to this request.
     */
    public final void setFavorite(String id, boolean isFavorite, int requestId, BooleanParser booleanParser, ResultListener successListener, ErrorListener errorListener) {
        // Uses the POST factory; the two load calls above use createRequest instead.
        HttpRequest createPostRequestWithDefaults = RequestFactory.createPostRequestWithDefaults(this.context, String.format(StoragePaths.getConsoleGameDir(this.context) + "/GameDetails/Favorite", new Object[0]));
        createPostRequestWithDefaults.addParam("id", id);
        // The flag is sent as a number: true becomes 1 and false becomes 2, not 0.
        createPostRequestWithDefaults.addParam("is_favorite", Integer.valueOf(isFavorite ? 1 : 2));
        createPostRequestWithDefaults.setSuccessListener(successListener);
        createPostRequestWithDefaults.setErrorListener(errorListener);
        createPostRequestWithDefaults.setParser(booleanParser);
        createPostRequestWithDefaults.execute();
        createPostRequestWithDefaults.setRequestId(requestId);
    }
}
