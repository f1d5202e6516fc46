/*
 * Groups the views of one download entry row so they are found once and then reused. Only the
 * owning adapter is fixed by the constructor; every view field starts null and is assigned
 * afterwards.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

/**
 * Row holder for one download entry. owner never changes after construction.
 */
final class DownloadChildHolder {

  DownloadChildHolder(DownloadExpandAdapter adapter) {
    this.owner = adapter;
  }

  final DownloadExpandAdapter owner;
  WebRoundedCornerImageView iconView;
  Button pauseButton;
  TextView nameView;
  TextView versionView;
  TextView sizeView;
  RelativeLayout funLayout;
  Button detailButton;
  Button strategyButton;
  Button cancelButton;
  DownloadProgressBar progressBar;
}
