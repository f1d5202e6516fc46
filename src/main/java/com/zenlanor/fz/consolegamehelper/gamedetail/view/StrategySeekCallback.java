/*
 * Reports the outcome of a strategy request from StrategyListView.seekStrategy as a toast. The
 * parser passed in is the one used for that request. If it did not accept the response, its own
 * message is shown and the data is not cast. Otherwise the Boolean chooses between the success and
 * failure strings.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class StrategySeekCallback implements ResultListener {

    final StrategyListView owner;
    final BooleanParser parser;
    StrategySeekCallback(StrategyListView owner, BooleanParser parser) {
        this.owner = owner;
        this.parser = parser;
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        if (!parser.isReady()) {
            ToolUtil.showToast(owner.getContext(), parser.getText());
            return;
        }

        Boolean result = (Boolean)data;
        ToolUtil.showToast(owner.getContext(), result ? owner.getContext().getString(R.string.strategy_seek_success)
                : owner.getContext().getString(R.string.strategy_seek_fail));
    }
}
