/*
 * The confirm action for the ignore-all dialog dismisses the dialog, asks the application to
 * ignore all updates, clears the selected row and redraws the list.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.content.DialogInterface;

/**
 * 忽略所有资源对话框的确认监听器
 * 
 */
final class IgnoreAllConfirmListener implements android.content.DialogInterface.OnClickListener {

    /** 构造此对象的UpdateExpandAdapter对象 */
    final UpdateExpandAdapter adapter;

    /**
     * 构造方法
     * 
     * @param adapter
     *            UpdateExpandAdapter
     */
    IgnoreAllConfirmListener(UpdateExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.app.ignoreAllUpdates();
        // Resetting both indices to -1 closes the function panel, which would otherwise open on
        // whichever row moves into the old position.
        adapter.groupIndex = -1;
        adapter.childIndex = -1;
        adapter.notifyDataSetChanged();
    }
}
