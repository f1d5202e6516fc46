/*
 * A dialog button listener that only dismisses the dialog it is attached to. It keeps the adapter
 * that built it but does not use it on click.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.content.DialogInterface;

/**
 * 取消对话框的监听器
 * 
 */
final class CancelListener implements android.content.DialogInterface.OnClickListener {

    /** 构造此对象的UpdateExpandAdapter对象 */
    final UpdateExpandAdapter adapter;

    CancelListener(UpdateExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
