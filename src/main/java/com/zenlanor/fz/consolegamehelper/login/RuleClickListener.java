/*
 * Opens HaojiyouRuleActivity from the registration screen, so the user can read the agreement they
 * must tick before registering.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.view.View;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

final class RuleClickListener implements View.OnClickListener {

    final UserRegisterActivity activity;

    RuleClickListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToolUtil.startActivity(this.activity, HaojiyouRuleActivity.class);
    }
}
