/*
 * Confirm action of the cancel-all dialog: it closes the dialog, calls the application's
 * cancelAllDownloads, clears the adapter's selected row and rebuilds the list.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.content.DialogInterface;

final class CancelAllListener implements DialogInterface.OnClickListener {
    final DownloadExpandAdapter adapter;

    CancelAllListener(DownloadExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        adapter.application.cancelAllDownloads();
        adapter.selectedGroup = -1;
        adapter.selectedChild = -1;
        adapter.notifyDataSetChanged();
    }
}
