/*
 * Handles the result of posting a comment. If parsing failed, it shows the parser's message.
 * Otherwise it shows a success or failure toast, then clears the input, empties the list and
 * reloads page 1 so the list reflects the server's current state.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class DiscussPostCallback implements ResultListener {

    final DiscussListView owner;
    DiscussPostCallback(DiscussListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object data, HttpResponse response) {
        if (!owner.sendParser.isReady()) {
            ToolUtil.showToast(owner.getContext(), owner.sendParser.getText());
            return;
        }

        Boolean result = (Boolean)data;
        ToolUtil.showToast(owner.getContext(), result ? owner.getContext().getString(R.string.discussSuccess)
                : owner.getContext().getString(R.string.discussFail));
        // The input is cleared and the list reloaded for both a true and a false result, not only
        // on success.
        owner.inputView.setText("");
        owner.currentPage = 1;
        owner.discussList.clear();
        owner.loadPage(owner.currentPage);
    }
}
