/*
 * Posted with a delay after layout; resizes the sliding view's lightbar to the current page count
 * and selects the current page.
 */
package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

final class LightbarRefresher implements Runnable {
    final CommonSlidingView slidingView;

    LightbarRefresher(CommonSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public final void run() {
        if (slidingView.lightbar != null) {
            slidingView.lightbar.setItemCount(slidingView.getPageCount(), slidingView.currentPage);
        }
    }
}
