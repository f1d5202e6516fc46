/*
 * Makes the exclamation badge on the fifth tab indicator (child index 4) of MainActivity's tab
 * host visible when a "show_exclamation" broadcast arrives. LogoutConfirmListener sends that
 * broadcast; other actions are ignored, and the badge is never hidden here.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;

class ExclamationReceiver extends BroadcastReceiver {
    ExclamationReceiver(MainActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("show_exclamation")) {
        	activity.tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_exclamation).setVisibility(View.VISIBLE);
        }
    }
    final MainActivity activity;


}
