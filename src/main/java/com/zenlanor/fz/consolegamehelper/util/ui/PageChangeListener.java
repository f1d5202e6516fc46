package com.zenlanor.fz.consolegamehelper.util.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final YouViewPage page;

    private PageChangeListener(final YouViewPage page) {
        this.page = page;
    }

    /**
     * The byte is unused and only tells this constructor apart from the private one.
     */
    PageChangeListener(YouViewPage page, byte b) {
        this(page);
    }

    @Override
    public final void onPageSelected(final int selectItem) {
        if (this.page.indicatorLayout != null) {
            this.page.indicatorLayout.selectTab(selectItem);
        }
    }

    @Override
    public final void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        switch (state) {
        // State 1 is dragging: a user touch pauses auto scroll.
        case 1:
            this.page.autoScroll = false;
            break;
        case 0:
        default:
            break;
        // State 2 is settling: once a drag ends, auto scroll is switched back on and its cycle is
        // stopped and restarted.
        case 2:
            if (!this.page.autoScroll) {
                this.page.autoScroll = true;
                this.page.stopAutoScroll();
                this.page.startAutoScroll();
            }
            break;
        }
    }
}
