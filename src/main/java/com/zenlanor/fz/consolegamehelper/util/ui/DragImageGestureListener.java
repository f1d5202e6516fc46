/*
 * Turns gestures on a DragImageView into actions. A scroll is applied at once as a scroll step. A
 * fling becomes an inertial scroll, unless an edge listener is set and the view already sits at
 * the edge the fling pushes toward; then only the edge callback fires. A single tap reaches the
 * view's click listener.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听，处理轻触、滑动等操作。
 */
final class DragImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    final DragImageView dragImageView;

    DragImageGestureListener(final DragImageView dragImageView) {
        this.dragImageView = dragImageView;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        if (dragImageView.edgeListener != null) {
            final int scrollX = dragImageView.getScrollX();
            // A positive velocity is a rightward fling; at scrollX 0 there is no content further
            // left.
            if (scrollX <= 0 && velocityX > 0) {
                dragImageView.edgeListener.onLeftEdge();
            } else if (scrollX + dragImageView.getWidth() >= dragImageView.contentWidth
                    && velocityX < 0) {
                dragImageView.edgeListener.onRightEdge();
            } else {
                dragImageView.flingScroller.fling((int) velocityX, (int) velocityY);
            }
        } else {
            dragImageView.flingScroller.fling((int) velocityX, (int) velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        // Distances are the finger travel since the previous event; returning true consumes the
        // scroll.
        dragImageView.flingScroller.startScrollBy((int) distanceX, (int) distanceY);
        return true;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        if (dragImageView.clickListener != null) {
            dragImageView.clickListener.onClick(dragImageView);
        }
        return super.onSingleTapUp(e);
    }

}
