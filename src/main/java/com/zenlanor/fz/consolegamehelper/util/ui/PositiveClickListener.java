package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

final class PositiveClickListener implements android.view.View.OnClickListener {
    final CommonDialog dialog;

    final CommonDialogBuilder builder;

    PositiveClickListener(final CommonDialogBuilder builder,
            final CommonDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the dialog closes after the listener returns.
        builder.positiveListener.onClick(this.dialog, -1);
        this.dialog.dismiss();
    }
}
