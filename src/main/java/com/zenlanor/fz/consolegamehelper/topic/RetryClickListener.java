/*
 * Retry listener for the error view: each click calls loadTopicDetail, which drops any held
 * request and starts a new one.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    RetryClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadTopicDetail();
    }

}
