/*
 * Gives press feedback on a TextView: touch down sets the pressed color, and up or cancel restores
 * the normal color passed in.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 点触色彩处理。
 */

public final class HotwordTouchColorListener implements View.OnTouchListener {

    final HotwordCloudView cloudView;

    private int normalColor = Color.BLACK;

    private int pressedColor = Color.WHITE;

    public HotwordTouchColorListener(final HotwordCloudView cloudView, final int normalColor) {
        this.cloudView = cloudView;
        this.normalColor = normalColor;
        // The pressed color is black here, replacing the field's default.
        this.pressedColor = Color.BLACK;
    }

    @Override
    public final boolean onTouch(final View aV, final MotionEvent aEvent) {
        switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((TextView) aV).setTextColor(pressedColor);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ((TextView) aV).setTextColor(normalColor);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }

}
