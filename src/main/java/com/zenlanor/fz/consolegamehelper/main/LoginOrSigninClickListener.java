/*
 * Routes a click in the index fragment to the sign-in screen when an account is stored, or to the
 * login screen when none is.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.login.LoginActivity;
import com.zenlanor.fz.consolegamehelper.signin.SigninActivity;

final class LoginOrSigninClickListener implements View.OnClickListener {
    
    final IndexFragment fragment;
    
    LoginOrSigninClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A null result from getAccount is the only case that leads to the login screen.
        if (AccountManager.getAccount(fragment.getActivity()) != null) {
            Intent intent = new Intent(fragment.getActivity(), SigninActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }
    }
}
