/*
 * A Dialog that is always built with the R.style.dialog theme; CommonDialogBuilder creates one and
 * fills in its layout.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.app.Dialog;
import android.content.Context;

import com.zenlanor.fz.consolegamehelper.R;

/**
 * 通用的对话框Dialog，根据业务需要定制的模式
 */
public final class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

}
