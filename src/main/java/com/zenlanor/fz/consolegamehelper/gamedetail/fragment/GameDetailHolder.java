/*
 * Holds references to a group of views (state and size labels, three buttons, a progress bar,
 * speed text and a progress layout) together with the FragmentGameDetail that owns them. Only the
 * fragment is set by the constructor. Every view field starts null and must be assigned by the
 * caller before use.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;

/**
 * UI Holder for Game Detail
 */
final class GameDetailHolder {

    RelativeLayout progressLayout;
    TextView stateView;
    TextView gameSizeView;
    ImageButton leftButton;

    ImageButton rightButton;

    DownloadProgressBar progressBar;
    TextView speedView;
    TextView sizeView;
    LinearLayout middleButton;

    final FragmentGameDetail detail;

    GameDetailHolder(FragmentGameDetail detail) {
        this.detail = detail;
    }
}
