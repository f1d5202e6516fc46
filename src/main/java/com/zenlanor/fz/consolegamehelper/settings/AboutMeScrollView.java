/*
 * Scroll view that lets children keep touch gestures unless a drag is mainly vertical. This allows
 * horizontally scrolling content inside it to work.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 关于我们滚动视图
 *
 */
public class AboutMeScrollView extends ScrollView {
    /**
     * Touch-down coordinates, used to measure drag distance on each later move.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean intercepting = false;

    public AboutMeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public AboutMeScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            intercepting = true;
            downX = event.getX();
            downY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            float curX = event.getX();
            float curY = event.getY();
            int deltaX = (int) Math.abs(curX - downX);
            int deltaY = (int) Math.abs(curY - downY);
            // Intercepts only when the vertical drag beats the horizontal one and exceeds the
            // touch slop. For example, dx 5, dy 20 and slop 8 intercepts, while dx 30, dy 20 does
            // not.
            intercepting = deltaY > deltaX && deltaY > touchSlop;
            break;
        }
        // Other actions, such as up or cancel, keep the last decision. Even when intercepting,
        // ScrollView's own logic makes the final call.
        return intercepting ? super.onInterceptTouchEvent(event) : false;
    }
}
