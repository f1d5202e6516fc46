/*
 * Dialog button listener whose onClick does nothing; DialogHelper uses it for a missing cancel
 * handler.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
