/*
 * When a hotword's animation ends, removes its click listener, makes it unclickable and hides it
 * with GONE, so it also leaves the layout; start and repeat are ignored.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 热词动画结束后隐藏文字并取消点击。
 */

final class HotwordFadeOutListener implements Animation.AnimationListener {

    final HotwordCloudView cloudView;

    final TextView textView;

    HotwordFadeOutListener(final HotwordCloudView cloudView, final TextView textView) {
        this.cloudView = cloudView;
        this.textView = textView;
    }

    @Override
    public final void onAnimationEnd(final Animation aAnimation) {
        textView.setOnClickListener(null);
        textView.setClickable(false);
        textView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation aAnimation) {
    }

    @Override
    public final void onAnimationStart(final Animation aAnimation) {
    }

}
