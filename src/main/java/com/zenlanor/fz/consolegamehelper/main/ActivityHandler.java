/*
 * Forwards messages from other threads to the owning activity's handleMessage, and drops any
 * message that arrives once the activity is finishing.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义Handler,用来接收来自其他线程的消息
 */
final class ActivityHandler extends Handler {

    final BaseActivity activity;
    
    public ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.handleMessage(msg);
    }

}
