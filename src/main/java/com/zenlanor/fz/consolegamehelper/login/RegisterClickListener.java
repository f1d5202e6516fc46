/*
 * Forwards a click to the registration activity's submitRegistration, which validates the form and
 * sends the register request.
 */
package com.zenlanor.fz.consolegamehelper.login;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

    final UserRegisterActivity activity;

    RegisterClickListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitRegistration();
    }
}
