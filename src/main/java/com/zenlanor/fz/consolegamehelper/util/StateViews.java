package com.zenlanor.fz.consolegamehelper.util;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

/**
 * StateViews is a helper class used to hold references to Views for
 * displaying in various states.
 */
final class StateViews {
    
    private final LoadingHelper helper;
    
    /**
     * The container View.
     */
    public View container;
    
    /**
     * The error View.
     */
    public View error;
    
    /**
     * The pending HttpRequest.
     */
    public HttpRequest request;
    
    /**
     * The loading View.
     */
    public View loading;
    
    /**
     * LoadingHelper.bindStateViews sets container, loading, error and request right after
     * construction. The show methods dereference all three views.
     */
    StateViews(final LoadingHelper helper) {
        this.helper = helper;
    }
}
