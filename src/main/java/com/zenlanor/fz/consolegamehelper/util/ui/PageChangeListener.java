/*
 * Keeps a YouViewPage's tab indicator in step with the selected page and pauses auto scroll while
 * the user drags. When the pager settles, auto scroll is turned back on and its cycle restarts.
 * The state is shared with the page through its autoScroll flag and its stop and start methods.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final YouViewPage page;

    private PageChangeListener(final YouViewPage page) {
        this.page = page;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    PageChangeListener(YouViewPage page, byte b) {
        this(page);
    }

    @Override
    public final void onPageSelected(final int position) {
        // Pages can change before an indicator is attached, so a null indicatorLayout is skipped.
        if (this.page.indicatorLayout != null) {
            this.page.indicatorLayout.selectTab(position);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        switch (state) {
        // A user touch pauses auto scroll.
        case ViewPager.SCROLL_STATE_DRAGGING:
            this.page.autoScroll = false;
            break;
        case ViewPager.SCROLL_STATE_IDLE:
        default:
            break;
        // Once a drag ends, auto scroll is switched back on and its cycle is stopped and
        // restarted.
        case ViewPager.SCROLL_STATE_SETTLING:
            if (!this.page.autoScroll) {
                this.page.autoScroll = true;
                this.page.stopAutoScroll();
                this.page.startAutoScroll();
            }
            break;
        }
    }
}
