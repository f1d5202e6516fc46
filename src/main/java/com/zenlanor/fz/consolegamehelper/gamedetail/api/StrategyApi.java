/*
 * Wraps the two strategy calls of the game detail screen. Both build a request with
 * RequestFactory's default settings at a path under StoragePaths' console game directory. Each
 * adds its parameters, attaches the caller's listeners and a parser, starts the request and
 * returns it.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.api;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.StrategyListFactory;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

public final class StrategyApi {
    private Context context;

    public StrategyApi(Context context) {
        this.context = context;
    }

    /**
     * Sends the game id to the BegStrategy path; the reply is read by the given BooleanParser.
     */
    public final HttpRequest begStrategy(String id, BooleanParser booleanParser, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequestWithDefaults = RequestFactory.createRequestWithDefaults(this.context, String.format(StoragePaths.getConsoleGameDir(this.context) + "/GameDetails/BegStrategy", new Object[0]));
        createRequestWithDefaults.addParam("id", id);
        createRequestWithDefaults.setSuccessListener(successListener);
        createRequestWithDefaults.setErrorListener(errorListener);
        createRequestWithDefaults.setParser(booleanParser);
        createRequestWithDefaults.execute();
        return createRequestWithDefaults;
    }

    /**
     * Fetches one page of strategies for gameId, with a StrategyListFactory set as the parser for
     * that page.
     */
    public final HttpRequest getStrategyList(String gameId, int pageIndex, StrategyListFactory strategyListFactory, ResultListener successListener, ErrorListener errorListener) {
        HttpRequest createRequestWithDefaults = RequestFactory.createRequestWithDefaults(this.context, String.format(StoragePaths.getConsoleGameDir(this.context) + "/GameDetails/GetStrategyList", new Object[0]));
        createRequestWithDefaults.addParam("gameId", gameId);
        // pageIndex goes out under the key page, the same key getComments uses.
        createRequestWithDefaults.addParam("page", Integer.valueOf(pageIndex));
        createRequestWithDefaults.setSuccessListener(successListener);
        createRequestWithDefaults.setErrorListener(errorListener);
        createRequestWithDefaults.setParser(strategyListFactory);
        createRequestWithDefaults.execute();
        return createRequestWithDefaults;
    }
}
