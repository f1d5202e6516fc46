package com.zenlanor.fz.consolegamehelper.util.ui;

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
        // -2 is DialogInterface.BUTTON_NEGATIVE; the dialog closes after the listener returns.
        builder.negativeListener.onClick(this.dialog, -2);
        this.dialog.dismiss();
    }
}
