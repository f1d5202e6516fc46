/*
 * Reacts to any failed HTTP request by showing the fragment's network-limit message as a toast
 * through the fragment's activity. The request and response are ignored, so every error, whatever
 * its cause, produces the same text.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

/**
 * Network limit error listener
 */
final class NetworkLimitErrorListener implements ErrorListener {

    final FragmentGameDetail detail;

    NetworkLimitErrorListener(FragmentGameDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onError(HttpRequest request, HttpResponse response) {
        ToolUtil.showToast(detail.activity, detail.getString(R.string.network_limit_content));
    }
}
