package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.widget.Button;
import android.widget.TextView;

/**
 * Row holder for a download group. owner never changes after construction.
 */
final class DownloadGroupHolder {

  DownloadGroupHolder(DownloadExpandAdapter adapter) {
    this.owner = adapter;
  }

  final DownloadExpandAdapter owner;
  TextView emptyView;
  TextView titleView;
  Button startAllButton;
  Button cancelAllButton;
}
