/*
 * Builds a two-button CommonDialog from a title, message and button texts through the
 * CommonDialogBuilder chain, clearing any custom view first.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * create many dialog
 */
public final class DialogHelper {
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence msg,
            CharSequence okText, CharSequence cancelText, DialogInterface.OnClickListener okHandler,
            DialogInterface.OnClickListener cancelHandler) {

        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        return builder.setTitle(title).setMessage(msg)
                .clearCustomView().setPositiveButton(okText, okHandler)
                .setNegativeButton(cancelText,
                        (cancelHandler != null) ? cancelHandler
                                : new NoOpClickListener()).create();
    }
}
