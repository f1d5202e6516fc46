/*
 * Handles the stop button of UpgradeDialog by cancelling its download and closing the dialog.
 */
package com.zenlanor.fz.consolegamehelper.versionupdate;

import android.view.View;

/**
 * 停止下载按钮事件
 */
final class StopDownloadListener implements View.OnClickListener {
    final UpgradeDialog dialog;

    StopDownloadListener(UpgradeDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {
        // Same id UpgradeDialog filters messages by: hash of the package name joined with the
        // version code.
        int id = (dialog.upgradeModel.getPackageName() + dialog.upgradeModel
                .getVersionCode()).hashCode();
        dialog.app.cancelDownload(id);
        dialog.finish();

    }

}
