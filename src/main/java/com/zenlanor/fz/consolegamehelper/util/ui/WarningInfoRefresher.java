/*
 * Redraws a WarningInfoTextView at once or with a delay, based on the time since its last redraw,
 * and then clears the view's scheduled mark.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

final class WarningInfoRefresher implements Runnable {
    final WarningInfoTextView view;

    WarningInfoRefresher(final WarningInfoTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // 距离上次刷新已超过500毫秒时立即重绘，否则延迟重绘
        long elapsedTime = System.currentTimeMillis() - view.lastTime;
        if (elapsedTime >= 500L) {
            view.lastTime = System.currentTimeMillis();
            view.invalidate();
        } else {
            // With 200 ms elapsed, the redraw is posted 200 ms later; lastTime is not updated on
            // this path.
            view.postInvalidateDelayed(elapsedTime);
        }
        WarningInfoTextView.clearScheduled(this.view);
    }
}
