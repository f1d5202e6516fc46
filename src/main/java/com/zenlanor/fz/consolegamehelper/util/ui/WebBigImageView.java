/*
 * WebImageView variant that only swaps in the larger placeholder drawables for the default,
 * loading and broken states. setResIds runs from the parent constructor through init, so these ids
 * are in place before any image is displayed.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;

/**
 * WebImageView 大图
 * 
 */
public class WebBigImageView extends WebImageView implements View.OnClickListener {
    public WebBigImageView(Context context) {
        super(context);
    }

    public WebBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebBigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void setResIds() {
        defaultResId = R.drawable.i_global_listview_loading2_default;
        loadingResId = R.drawable.i_global_listview_loading2;
        brokenResId = R.drawable.i_global_listview_loading2_broken;
    }
}
