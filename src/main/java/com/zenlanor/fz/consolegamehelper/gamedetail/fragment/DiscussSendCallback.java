/*
 * Shows a toast with the outcome of posting a discussion entry. If the parser is not ready, it
 * shows the parser's own message. Otherwise it picks the success or failure string from the
 * Boolean result. Readiness comes from the parser instance passed in, so that instance must be the
 * one that parsed this response.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.content.Context;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

/**
 * Discuss post result callback
 */
final class DiscussSendCallback implements ResultListener {

    final FragmentGameDetail detail;
    final BooleanParser parser;
    final Context context;

    DiscussSendCallback(FragmentGameDetail detail, BooleanParser parser, Context context) {
        this.detail = detail;
        this.parser = parser;
        this.context = context;
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        // An unready parser means data cannot be taken as a Boolean, so the method returns before
        // the cast.
        if (!parser.isReady()) {
            ToolUtil.showToast(context, parser.getText());
            return;
        }

        Boolean result = (Boolean)data;
        ToolUtil.showToast(context, result ? detail.getString(R.string.discussSuccess)
                : detail.getString(R.string.discussFail));
    }
}
