/*
 * Forwards a click to the registration activity's sendValidateCode, which checks the phone number
 * and asks the server to send a code.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {

    final UserRegisterActivity activity;

    SendCodeClickListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendValidateCode();
    }
}
