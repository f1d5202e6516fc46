/*
 * Click handler that reads the qb_top_course_url string at click time and passes it to
 * ToolUtil.openUrl. openUrl starts an ACTION_VIEW intent for that address on the held context.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

/**
 * Opens the page that tells how to top up Q coins with a card.
 */
final class TopCourseListener implements View.OnClickListener {
    final Context context;

    TopCourseListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        ToolUtil.openUrl(this.context, this.context.getString(R.string.qb_top_course_url));
    }
}
