/*
 * Click listener that copies a fixed string, given at construction, to the system clipboard and
 * confirms with the getaward_pwd_copy_ok toast. QbCardDialogHelper attaches it to the
 * card-password copy button with the card password.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class CopyCardPwdListener implements android.view.View.OnClickListener {
    final String text;

    final Context context;

    CopyCardPwdListener(final Context context, final String text) {
        super();
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        // Uses the older android.text.ClipboardManager.
        final ClipboardManager clipboard = (ClipboardManager) this.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // setText replaces whatever text the clipboard held before.
        clipboard.setText(this.text);

        
        ToolUtil.showToast(this.context, this.context
                .getString(R.string.getaward_pwd_copy_ok));
    }
}
