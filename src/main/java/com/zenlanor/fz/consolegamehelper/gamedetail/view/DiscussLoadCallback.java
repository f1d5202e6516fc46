/*
 * Handles the game detail response that DiscussListView requests first. If the parser accepted it
 * and the detail has a comment id, that id becomes the view's discussTarget and the current
 * comment page is loaded. Without an id, the empty view replaces the list. A rejected parse goes
 * to the owner's onError.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;

final class DiscussLoadCallback implements ResultListener {

    final DiscussListView owner;
    DiscussLoadCallback(DiscussListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        if (!owner.detailParser.isReady()) {
            owner.onError(response.getRequest(), response);
            return;
        }

        GameDetail detail = (GameDetail)data;
        if (detail.getCommentId() != null) {
            owner.discussTarget = detail.getCommentId();
            owner.loadPage(owner.currentPage);
            return;
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
            return;
        }
    }
}
