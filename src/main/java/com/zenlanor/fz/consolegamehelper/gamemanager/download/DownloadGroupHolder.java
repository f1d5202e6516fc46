package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.widget.Button;
import android.widget.TextView;

/**
 * Row holder for a download group. The byte argument of the visible constructor is never read, and
 * owner never changes after construction.
 */
final class DownloadGroupHolder {

  private DownloadGroupHolder(DownloadExpandAdapter adapter) {
    this.owner = adapter;
  }

  // package-visible constructor used by the adapter
  DownloadGroupHolder(DownloadExpandAdapter adapter, byte ignored) {
    this(adapter);
  }

  final DownloadExpandAdapter owner;
  TextView titleView;
  TextView sizeView;
  Button expandButton;
  Button deleteButton;
}
