/*
 * Validates and sends the text typed into a DiscussListView's input; empty input only shows a
 * prompt. When an account exists, the poster name comes from the discuss_config preferences.
 * Otherwise, or when the stored name is rejected, it falls back to the default discussUser string
 * before postDiscuss sends the comment.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class DiscussSendClickListener implements android.view.View.OnClickListener {

    final DiscussListView owner;
    DiscussSendClickListener(DiscussListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty.
        String content = owner.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToolUtil.showToast(owner.getContext(), owner.getContext().getString(R.string.please_input_discuss));
            return;
        }

        // a stored user name that looks like a phone number is replaced by the default name
        String userName = null;
        // Without an account the preferences are not read at all, and the default name is used.
        if (AccountManager.getAccount(owner.getContext()) != null) {
            SharedPreferences prefs = owner.getContext().getSharedPreferences("discuss_config", Context.MODE_PRIVATE);
            userName = prefs.getString("config_discuss_username", owner.getContext().getString(R.string.discussUser));
            // The name is dropped only if it is exactly 11 characters long and
            // TextUtil.isNumeric accepts it.
            if (userName.length() == 11 && TextUtil.isNumeric(userName)) {
                userName = null;
            }
        }

        if (userName == null) {
            userName = owner.getContext().getString(R.string.discussUser);
        }

        owner.postDiscuss(content, userName);
    }
}
