package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

/**
 * Row holder for one download entry. Only the byte-argument constructor can be called from outside
 * the class, and its value is ignored. owner never changes after construction.
 */
final class DownloadChildHolder {

  private DownloadChildHolder(DownloadExpandAdapter adapter) {
    this.owner = adapter;
  }

  // package-visible constructor used by the adapter
  DownloadChildHolder(DownloadExpandAdapter adapter, byte ignored) {
    this(adapter);
  }

  final DownloadExpandAdapter owner;
  WebRoundedCornerImageView iconView;
  Button pauseButton;
  TextView nameView;
  TextView statusView;
  TextView speedView;
  RelativeLayout funLayout;
  Button openButton;
  Button detailButton;
  Button cancelButton;
  DownloadProgressBar progressBar;
}
