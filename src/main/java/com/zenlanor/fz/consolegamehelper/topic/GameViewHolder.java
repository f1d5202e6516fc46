/*
 * Holds one game row's child views, looked up once when the row is inflated and kept as that row's
 * tag, so getView can refill recycled rows without searching the layout again.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

final class GameViewHolder {

    final GameListAdapter adapter;

    DownloadStateButton downloadButton;
    WebImageView gameIcon;
    TextView nameView;
    TextView introView;
    ImageView strategyIcon;

    GameViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
