/*
 * Holds the views of one award row; MyAwardAdapter.getView stores it as the row's tag so a
 * recycled row skips the view lookups.
 */
package com.zenlanor.fz.consolegamehelper.lottery.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class ViewHolder {
    WebImageView   icon;
    TextView       nameView, timeView;
    LinearLayout   phoneLayout, qbLayout;
    final MyAwardAdapter adapter;

    ViewHolder(MyAwardAdapter adapter) {
        this.adapter = adapter;
    }
}
