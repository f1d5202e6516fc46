package com.zenlanor.fz.consolegamehelper.util;

import android.content.DialogInterface;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

/**
 * The CancelListener listens to the ProgressDialog(s) and is fired when a
 * dialog is explicitly canceled by the user.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
	
    private final LoadingHelper helper;
    
	/**
	 * The request that will be canceled.
	 */
	private final HttpRequest request;
	
	/**
	 * Ad-hoc Constructor.
	 * 
	 * @param helper
	 *      The {@link LoadingHelper} object.
	 * @param request
	 *     The {@link HttpRequest} object.
	 */
	CancelListener(final LoadingHelper helper, final HttpRequest request) {
	    this.helper = helper;
		this.request = request;
	}
	
	/**
	 * Called when the dialog is canceled.
	 * 
	 * @param dialog
	 *     The dialog that was canceled.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Releases the request once the user cancels the dialog.
		request.release();

		// Clearing the field stops a later cancelProgress or releaseAll from acting on this dialog
		// again.
		helper.progressDialog = null;
	}
}
