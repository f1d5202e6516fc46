/*
 * Error listener for the game detail request. On failure it skips the detail stage and requests
 * the owner's current comment page directly, using whatever discussTarget is already set.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;

final class DiscussRetryListener implements ErrorListener {

    final DiscussListView owner;
    DiscussRetryListener(DiscussListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(HttpRequest request, HttpResponse response) {
        owner.loadPage(owner.currentPage);
    }
}
