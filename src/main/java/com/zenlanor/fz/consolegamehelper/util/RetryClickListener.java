package com.zenlanor.fz.consolegamehelper.util;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

/**
 * Rebinds the state views and executes the request again when the retry
 * button of the error view is clicked.
 */
final class RetryClickListener implements View.OnClickListener {
    
    private final LoadingHelper helper;
    
    private final View container;
    
    private final View error;
    
    private final View loading;
    
    /**
     * The request to execute again.
     */
    private final HttpRequest request;
    
    /**
     * Ad-hoc Constructor.
     */
    RetryClickListener(final LoadingHelper helper, final View container, final View loading, final View error, final HttpRequest request) {
        this.helper = helper;
        this.container = container;
        this.loading = loading;
        this.error = error;
        this.request = request;
    }


    /**
     * Called when the button is clicked.
     * 
     * @param v
     *     The View that emitted the event.
     */
    @Override
    public final void onClick(final View v) {
        // Rebinding first puts the views back into the loading state and registers the holder
        // again under the request's current id. This has to happen before the same request
        // object runs again.
        helper.bindStateViews(this.container, this.loading, this.error, this.request);
        request.execute();
    }
}
