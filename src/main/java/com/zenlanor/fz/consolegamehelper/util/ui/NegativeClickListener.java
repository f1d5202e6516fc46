/*
 * Passes a click on the dialog's left-hand button to the builder's DialogInterface listener, with
 * the dialog and BUTTON_NEGATIVE, then dismisses the dialog. The listener is read from the builder
 * when the click happens.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener {
    final CommonDialog dialog;

    final CommonDialogBuilder builder;

    NegativeClickListener(final CommonDialogBuilder builder,
            final CommonDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog closes after the listener returns.
        builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        this.dialog.dismiss();
    }
}
