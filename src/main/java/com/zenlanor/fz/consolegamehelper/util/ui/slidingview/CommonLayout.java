/*
 * Page container for the sliding view. onLayout is empty, so children keep the bounds set on them
 * directly. Enabling the children's drawing cache also builds each child's cache at once.
 */
package com.zenlanor.fz.consolegamehelper.util.ui.slidingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CommonLayout extends ViewGroup {

    public CommonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected boolean addViewInLayout(View child, int index, LayoutParams params,
            boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Builds every child's cache before delegating; buildDrawingCache(enabled) passes the flag
        // as its auto-scale argument.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(enabled);
            child.buildDrawingCache(enabled);
        }
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
