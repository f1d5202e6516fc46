/*
 * Moves the carousel one page on for each auto-slide broadcast, then arms the next alarm, so the
 * slides keep turning.
 */
package com.zenlanor.fz.consolegamehelper.index.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AutoSlideReceiver extends BroadcastReceiver {
    final IndexSlidingView slidingView;

    AutoSlideReceiver(IndexSlidingView slidingView) {
        super();
        this.slidingView = slidingView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int currentPage = this.slidingView.getCurrentPage();
        // With no pages, or with sliding paused by a touch, nothing is rescheduled and the alarm
        // chain stops.
        if (this.slidingView.getPageCount() > 0
                && this.slidingView.autoSlideEnabled) {
            this.slidingView.scrollToPage(currentPage + 1);
            this.slidingView.scheduleAutoSlide();
        }
    }
}
