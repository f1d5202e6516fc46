/*
 * Click handler for the confirm button of the cancel-download dialog. It closes the dialog, then
 * asks the application to cancel the download by the task's id.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.content.DialogInterface;

import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

final class CancelDownloadListener implements DialogInterface.OnClickListener{
	final FragmentGameDetail fragment;
	final CyouApplication application;
	final DownloadInfo downloadTask;
	
	
	CancelDownloadListener(FragmentGameDetail fragment,CyouApplication application,DownloadInfo downloadTask) {
		this.fragment=fragment;
		this.application=application;
		this.downloadTask=downloadTask;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The task is the one captured when the dialog was built, not re-read at click time.
		application.cancelDownload(downloadTask.getId());	
	}
	
	
}
