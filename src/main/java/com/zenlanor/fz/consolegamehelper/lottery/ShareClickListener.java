/*
 * Handles clicks on the scratch-card back panel. With an award showing, it opens a share
 * confirmation dialog wired to ShareDialogListener; otherwise it closes the activity.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.app.Dialog;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;

/*
 * Description 监听分享事件
 */
final class ShareClickListener implements View.OnClickListener {

	final LotteryActivity activity;

	ShareClickListener(LotteryActivity lotteryActivity) {
		activity = lotteryActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View aView) {
		if (activity.hasAwardLayout.getVisibility() == View.VISIBLE) {
			String content = "";
			// If awardName is null, the dialog body stays the empty string instead of embedding
			// the name.
			if (activity.awardName != null) {
				content = activity.getString(R.string.scratch_dialog_context1) + activity.awardName
						+ activity.getString(R.string.scratch_dialog_context2);
			}
			// The listener keeps a reference to this object so it can reach the activity and the
			// award name when the user confirms.
			ShareDialogListener listener = new ShareDialogListener(this);
			Dialog myDialog = DialogHelper.createDialog(activity, activity.getString(R.string.scratch_dialog_share),
					content, activity.getString(R.string.ok), activity.getString(R.string.cancel), listener, null);
			myDialog.show();
		} else {
			activity.finish();
		}

	}
}
