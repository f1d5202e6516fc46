/*
 * Pans a DragImageView by driving a Scroller from a posted runnable. fling and startScrollBy first
 * remove any pending post, arm the Scroller and post this object. Each run step adds the change in
 * the Scroller's position since the previous step to the view's scroll offset, clamped to the
 * content size. An axis moves only when its content is larger than the view. run posts itself
 * again while the Scroller reports more motion.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.widget.Scroller;

/**
 * 拖动与惯性滑动控制。
 */
final class DragImageFlingScroller implements Runnable {

    final DragImageView view;

    private Scroller scroller;

    /**
     * Scroller position at the previous step; run subtracts the current position from it to get
     * the step delta.
     */
    private int lastX;

    private int lastY;

    public DragImageFlingScroller(final DragImageView view) {
        super();
        this.view = view;
        scroller = new Scroller(view.getContext());
    }

    private void removeSelf() {
        view.removeCallbacks(this);
    }

    private void stopScroller() {
        scroller.forceFinished(true);
    }

    public final void stop() {
        view.removeCallbacks(this);
        stopScroller();
    }

    public final void fling(final int velocityX, final int velocityY) {
        if (velocityX == 0 && velocityY == 0) {
            return;
        }
        removeSelf();
        // A negative velocity moves the position down, so it starts at the top of the 0..MAX_VALUE
        // range to leave room; a positive one starts at 0.
        final int startX = velocityX < 0 ? Integer.MAX_VALUE : 0;
        final int startY = velocityY < 0 ? Integer.MAX_VALUE : 0;
        lastX = startX;
        lastY = startY;
        scroller.fling(startX, startY, velocityX, velocityY, 0, Integer.MAX_VALUE, 0,
                Integer.MAX_VALUE);
        view.post(this);
    }

    public final void startScrollBy(final int distanceX, final int distanceY) {
        if (distanceX == 0 && distanceY == 0) {
            return;
        }
        removeSelf();
        lastX = 0;
        lastY = 0;
        // Zero duration applies the whole move on the first run step; negating gives diffX = 0 -
        // (-distanceX) = distanceX there.
        scroller.startScroll(0, 0, -distanceX, -distanceY, 0);
        view.post(this);
    }

    @Override
    public final void run() {
        final boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();
        final int y = scroller.getCurrY();
        final int diffX = lastX - x;
        final int diffY = lastY - y;
        int newX = view.getScrollX();
        int newY = view.getScrollY();
        // Clamps scrollX to 0..contentWidth-width, e.g. content 1000 and view 400 allow 0..600.
        if (view.contentWidth > view.getWidth()) {
            newX += diffX;
            if (newX < 0) {
                newX = 0;
            }
            if (view.getWidth() + newX > view.contentWidth) {
                newX = (int) (view.contentWidth - view.getWidth());
            }
        }

        if (view.contentHeight > view.getHeight()) {
            newY += diffY;
            if (newY < 0) {
                newY = 0;
            }
            if (view.getHeight() + newY > view.contentHeight) {
                newY = (int) (view.contentHeight - view.getHeight());
            }
        }
        if (newX != view.getScrollX() || newY != view.getScrollY()) {
            view.scrollTo(newX, newY);
            view.invalidate();
        }
        if (more) {
            lastX = x;
            lastY = y;
            view.post(this);
        } else {
            stopScroller();
        }
    }

}
