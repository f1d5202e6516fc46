/*
 * Receives the clicked item's overall index and the adapter that holds it.
 */
package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

public interface SlidingItemClickListener {
    public void onItemClick(int index, PageInfo adapter);
}
