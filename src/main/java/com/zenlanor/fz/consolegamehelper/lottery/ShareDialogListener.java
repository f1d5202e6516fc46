/*
 * Dialog button handler that builds the share text from two string resources placed around the
 * award name. It then launches the share chooser and finishes the scratch-card activity.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.content.DialogInterface;

import com.zenlanor.fz.consolegamehelper.R;

final class ShareDialogListener implements DialogInterface.OnClickListener {

	final ShareClickListener owner;

	ShareDialogListener(ShareClickListener aShareClickListener) {
		owner = aShareClickListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android
	 * .content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface aDialog, int aWhich) {
		String content = owner.activity.getString(R.string.scratch_share_context1) + owner.activity.awardName
				+ owner.activity.getString(R.string.scratch_share_context2);
		owner.activity.startActivity(LotteryActivity.createShareIntent(content));
		// Finishing right after startActivity closes the result screen whichever app the user then
		// picks.
		owner.activity.finish();
	}
}
