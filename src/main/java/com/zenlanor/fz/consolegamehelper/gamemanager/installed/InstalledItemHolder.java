/*
 * Keeps the views of one installed-games row: four game slots, the function panel with its arrow
 * strip, and four buttons. InstalledExpandAdapter fills these in createItemView and reads them
 * back from the row's tag in bindItemView.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.installed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.fz.consolegamehelper.util.ui.InstalledView;

final class InstalledItemHolder {

  InstalledItemHolder(InstalledExpandAdapter adapter) {
    this.owner = adapter;
  }

  final InstalledExpandAdapter owner;
  public InstalledView modelView1;
  public InstalledView modelView2;
  public InstalledView modelView3;
  public InstalledView modelView4;
  public RelativeLayout funLayout;
  public LinearLayout arrowLayout;
  public Button openButton;
  public Button detailButton;
  public Button strategyButton;
  public Button uninstallButton;
}
