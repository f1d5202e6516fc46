/*
 * Click listener that ends the topic detail screen: any click on the view it is attached to calls
 * finish on the stored activity.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    FinishClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
