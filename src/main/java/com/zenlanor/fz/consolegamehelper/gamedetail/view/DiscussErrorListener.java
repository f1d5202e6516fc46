/*
 * Handles a failed comment post for a DiscussListView by showing the network-limit string as a
 * toast in the view's context. Request and response details are not inspected, and the list is
 * neither changed nor reloaded.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class DiscussErrorListener implements ErrorListener {

    final DiscussListView owner;
    DiscussErrorListener(DiscussListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(HttpRequest request, HttpResponse response) {
        ToolUtil.showToast(owner.getContext(), owner.getContext().getString(R.string.network_limit_content));
    }
}
