/*
 * Moves a YouViewPage forward one page on each run while its autoScroll flag is set and its
 * adapter has items, wrapping back to the first page. Every run ends by calling startAutoScroll,
 * even when no page moved.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.support.v4.view.PagerAdapter;

final class AutoScrollRunnable implements Runnable {
    final YouViewPage page;

    AutoScrollRunnable(final YouViewPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        PagerAdapter pagerAdapter = this.page.getAdapter();
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            if (this.page.autoScroll) {
                int currentItem = this.page.getCurrentItem();
                // With 3 pages, items 0 and 1 advance to 1 and 2, while item 2 or a negative index
                // goes to 0.
                if (currentItem < pagerAdapter.getCount() - 1
                        && currentItem >= 0) {
                    currentItem++;
                } else {
                    currentItem = 0;
                }
                this.page.setCurrentItem(currentItem);
            }
        }
        this.page.startAutoScroll();
    }
}
