/*
 * Negative action of the cancel-all dialog, which only closes it and leaves downloads and the
 * adapter's selection untouched.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final DownloadExpandAdapter adapter;

    DismissListener(DownloadExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dlg, int whichButton) {
        dlg.dismiss();
    }
}
