/*
 * Handles taps on the items of MainActivity's popup menu. The popup is dismissed first, then the
 * view id picks the action: check for an update, open the feedback, about, settings or sign-in
 * screen, or finish the activity. Unknown ids do nothing beyond the dismiss.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.settings.AboutMeActivity;
import com.zenlanor.fz.consolegamehelper.settings.FeedbackActivity;
import com.zenlanor.fz.consolegamehelper.settings.SettingsActivity;
import com.zenlanor.fz.consolegamehelper.signin.SigninActivity;

final class MainMenuClickListener implements View.OnClickListener {

    final MainActivity activity;
	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.menuPopup.isShowing())
			activity.menuPopup.dismiss();
		switch (view.getId()) {
		case R.id.main_menu_check_update:
			// This flag makes MainUpdateHandler show toasts for "no update" and "failed", since
			// the user started this check; the handler clears it after any message.
			activity.upgradeChecking = true;
			activity.checkVersion();
			break;
		case R.id.main_menu_feedback:
			Intent feedbackIntent = new Intent(activity.getActivity(), FeedbackActivity.class);
			activity.startActivity(feedbackIntent);
			break;
		case R.id.main_menu_about_us:
			Intent aboutIntent = new Intent(activity.getActivity(), AboutMeActivity.class);
			
			activity.startActivity(aboutIntent);
			break;
		case R.id.main_menu_quit:
			activity.finish();
			break;
		case R.id.main_menu_looksignin:
			// The account is checked at tap time. Without a stored account LoginActivity opens in
			// place of SigninActivity.
			if(AccountManager.getAccount(activity.getActivity())!=null){
				Intent signinIntent = new Intent(activity.getActivity(), SigninActivity.class);
				activity.startActivity(signinIntent);
			}else{
				Intent loginIntent =new Intent(activity.getActivity(), LoginActivity.class);
				activity.startActivity(loginIntent);
			}
			break;
		case R.id.main_menu_settings:
			Intent settingsIntent = new Intent(activity.getActivity(), SettingsActivity.class);
			activity.startActivity(settingsIntent);
			break;
		}
	}

}
