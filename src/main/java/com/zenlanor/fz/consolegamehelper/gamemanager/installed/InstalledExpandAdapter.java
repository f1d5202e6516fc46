/*
 * Shows the installed games from the application's package cache in a list with four games per
 * row, under a header that shows the count and an empty notice. getCount and getItem slice the
 * cache into groups of four. createItemView inflates a row and routes every clickable child to
 * this adapter's onClick. bindItemView fills the four slots and tags each slot with its absolute
 * index. A click on a game toggles selectedPosition, which bindItemView uses to open the function
 * panel under that row. The panel buttons then act on the game at that index. notifyDataSetChanged
 * also refreshes the header, so the count shown follows each rebind.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.installed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamemanager.ABaseAdapter;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.InstalledView;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class InstalledExpandAdapter extends ABaseAdapter implements View.OnClickListener {

  /**
   * The header is added and filled here, and refreshHeader looks up its text views through
   * listView. Later calls to refreshHeader depend on this header staying attached to the list.
   */
  public InstalledExpandAdapter(CyouApplication app, ListView listView) {
    this.app = app;
    this.listView = listView;

    this.listView.addHeaderView(LayoutInflater.from(app).inflate(R.layout.game_installed_head, null));
    refreshHeader();
  }

  @Override
  protected final View createItemView(ViewGroup parent) {
    // The row is inflated against the parent for layout parameters but not attached, because the
    // list attaches it.
    View view = LayoutInflater.from(app).inflate(R.layout.game_installed_item, parent, false);

    // The holder is stored as the row's tag so bindItemView can reach the views without searching
    // again.
    InstalledItemHolder holder = new InstalledItemHolder(this);
    holder.modelView1 = (InstalledView) view.findViewById(R.id.game_model_1);
    holder.modelView1.setOnClickListener(this);
    holder.modelView2 = (InstalledView) view.findViewById(R.id.game_model_2);
    holder.modelView2.setOnClickListener(this);
    holder.modelView3 = (InstalledView) view.findViewById(R.id.game_model_3);
    holder.modelView3.setOnClickListener(this);
    holder.modelView4 = (InstalledView) view.findViewById(R.id.game_model_4);
    holder.modelView4.setOnClickListener(this);
    holder.funLayout = (RelativeLayout) view.findViewById(R.id.game_fun_layout);
    holder.arrowLayout = (LinearLayout) view.findViewById(R.id.game_arrow_layout);
    holder.openButton = (Button) view.findViewById(R.id.fun_button_1);
    holder.openButton.setOnClickListener(this);
    holder.detailButton = (Button) view.findViewById(R.id.fun_button_2);
    holder.detailButton.setOnClickListener(this);
    holder.strategyButton = (Button) view.findViewById(R.id.fun_button_3);
    holder.strategyButton.setOnClickListener(this);
    holder.uninstallButton = (Button) view.findViewById(R.id.fun_button_4);
    holder.uninstallButton.setOnClickListener(this);
    view.setTag(holder);

    return view;
  }

  @Override
  protected final void bindItemView(int position, View convertView, Object item) {
    InstalledItemHolder holder = (InstalledItemHolder) convertView.getTag();
    List<GameModel> modelList = (List<GameModel>) item;
    for (int i = 0; i < 4; i++) {
      InstalledView view;
      if (0 == i) {
        view = holder.modelView1;
      } else if (1 == i) {
        view = holder.modelView2;
      } else if (2 == i) {
        view = holder.modelView3;
      } else {
        view = holder.modelView4;
      }
      // Row position holds list items position*4 through position*4+3. For example, with 6 games,
      // row 1 gets items 4 and 5, slot 2 is tagged 1*4+1 = 5, and slots 3 and 4 become INVISIBLE,
      // which keeps their space in the row.
      if (i < modelList.size()) {
        view.setVisibility(View.VISIBLE);
        GameModel model = modelList.get(i);
        WebRoundedCornerImageView imageView = (WebRoundedCornerImageView) view.findViewById(R.id.game_item_icon);
        imageView.displayImage(model.getGameIcon(), false);
        TextView textView = (TextView) view.findViewById(R.id.game_item_name);
        textView.setText(model.getGameName());
        // absolute index of the game in the installed list
        view.setTag(position * 4 + i);
      } else {
        view.setVisibility(View.INVISIBLE);
      }
    }
    // Labels are set again on every bind, so a recycled row always shows the same four actions.
    holder.openButton.setText(R.string.fun_open);
    holder.detailButton.setText(R.string.fun_detail);
    holder.strategyButton.setText(R.string.fun_strategy);
    holder.uninstallButton.setText(R.string.fun_uninstall);

    // While any game is selected, all four slots on every row are set highlighted. The block below
    // then clears the flag on the selected slot alone.
    if (selectedPosition >= 0) {
      holder.modelView1.setHighlighted(true);
      holder.modelView2.setHighlighted(true);
      holder.modelView3.setHighlighted(true);
      holder.modelView4.setHighlighted(true);
    } else {
      holder.modelView1.setHighlighted(false);
      holder.modelView2.setHighlighted(false);
      holder.modelView3.setHighlighted(false);
      holder.modelView4.setHighlighted(false);
    }

    // show the function panel only on the row containing the selected game
    if (selectedPosition >= 0 && selectedPosition >= position * 4 && selectedPosition < (position + 1) * 4) {
      holder.funLayout.setVisibility(View.VISIBLE);
      ImageView arrow1 = (ImageView) holder.arrowLayout.findViewById(R.id.game_operation_arrow_1);
      if (selectedPosition % 4 == 0) {
        arrow1.setVisibility(View.VISIBLE);
        holder.modelView1.setHighlighted(false);
        holder.modelView2.setHighlighted(true);
        holder.modelView3.setHighlighted(true);
        holder.modelView4.setHighlighted(true);
      } else {
        arrow1.setVisibility(View.INVISIBLE);
      }
      ImageView arrow2 = (ImageView) holder.arrowLayout.findViewById(R.id.game_operation_arrow_2);
      if (selectedPosition % 4 == 1) {
        arrow2.setVisibility(View.VISIBLE);
        holder.modelView1.setHighlighted(true);
        holder.modelView2.setHighlighted(false);
        holder.modelView3.setHighlighted(true);
        holder.modelView4.setHighlighted(true);
      } else {
        arrow2.setVisibility(View.INVISIBLE);
      }
      ImageView arrow3 = (ImageView) holder.arrowLayout.findViewById(R.id.game_operation_arrow_3);
      if (selectedPosition % 4 == 2) {
        arrow3.setVisibility(View.VISIBLE);
        holder.modelView1.setHighlighted(true);
        holder.modelView2.setHighlighted(true);
        holder.modelView3.setHighlighted(false);
        holder.modelView4.setHighlighted(true);
      } else {
        arrow3.setVisibility(View.INVISIBLE);
      }
      ImageView arrow4 = (ImageView) holder.arrowLayout.findViewById(R.id.game_operation_arrow_4);
      if (selectedPosition % 4 == 3) {
        arrow4.setVisibility(View.VISIBLE);
        holder.modelView1.setHighlighted(true);
        holder.modelView2.setHighlighted(true);
        holder.modelView3.setHighlighted(true);
        holder.modelView4.setHighlighted(false);
      } else {
        arrow4.setVisibility(View.INVISIBLE);
      }
    } else {
      // GONE, not INVISIBLE, so rows without the selection take no space for the panel.
      holder.funLayout.setVisibility(View.GONE);
    }
  }

  // four games per list row
  @Override
  public int getCount() {
    // Rounds up so a partial last row still counts. For example, 9 games give ceil(2.25) = 3 rows,
    // and 0 games give 0 rows.
    return (int) Math.ceil(app.getPackageCache().getAllInstalledTasks().size() / 4.0);
  }

  @Override
  public Object getItem(int position) {
    // A new list is built on each call from the current cache. Math.min stops at the end of the
    // cache, so the last row may hold fewer than four games.
    List<GameModel> modelList = new ArrayList<GameModel>();
    int count = app.getPackageCache().getAllInstalledTasks().size();
    for (int i = position * 4; i < Math.min(count, (position + 1) * 4); i++) {
      modelList.add((GameModel) app.getPackageCache().getAllInstalledTasks().get(i));
    }
    return modelList;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.game_model_1 || v.getId() == R.id.game_model_2
        || v.getId() == R.id.game_model_3 || v.getId() == R.id.game_model_4) {
      // toggle the selection of the clicked game
      int index = (Integer) v.getTag();
      // A second click on the selected game clears the selection back to -1.
      if (selectedPosition == index) {
        selectedPosition = -1;
      } else {
        selectedPosition = index;
      }
      // With no rows at all, no selection is kept.
      if (getCount() == 0 && selectedPosition != -1) {
        selectedPosition = -1;
      }
      // Rebinding moves the panel and arrows to the new selection and refreshes the header.
      notifyDataSetChanged();
    } else if (v.getId() == R.id.fun_button_1) {
      // If the launch throws, the stack trace is printed and the selection stays as it was.
      List<GameModel> modelList = app.getPackageCache().getAllInstalledTasks();
      if (modelList.size() > selectedPosition && selectedPosition != -1) {
        try {
          ToolUtil.launchApp(app, modelList.get(selectedPosition).getPackageName());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (v.getId() == R.id.fun_button_2) {
      // Expects selectedPosition to index an installed game. Detail and strategy differ only in
      // detail_index, 1 or 2. NEW_TASK is required to start an activity from the application
      // context.
      // Like open, skipped when nothing is selected or the index is past the end of the list.
      if (app.getPackageCache().getAllInstalledTasks().size() <= selectedPosition || selectedPosition == -1) {
        return;
      }
      GameModel model = (GameModel) app.getPackageCache().getAllInstalledTasks().get(selectedPosition);
      Intent intent = new Intent(app, GameDetailActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("game_id", model.getGameId());
      intent.putExtra("game_name", model.getGameName());
      intent.putExtra("game_icon", model.getGameIcon());
      intent.putExtra("detail_index", 1);
      app.startActivity(intent);
    } else if (v.getId() == R.id.fun_button_3) {
      // Like open, skipped when nothing is selected or the index is past the end of the list.
      if (app.getPackageCache().getAllInstalledTasks().size() <= selectedPosition || selectedPosition == -1) {
        return;
      }
      GameModel model = (GameModel) app.getPackageCache().getAllInstalledTasks().get(selectedPosition);
      Intent intent = new Intent(app, GameDetailActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("game_id", model.getGameId());
      intent.putExtra("game_name", model.getGameName());
      intent.putExtra("game_icon", model.getGameIcon());
      intent.putExtra("detail_index", 2);
      app.startActivity(intent);
    } else if (v.getId() == R.id.fun_button_4) {
      List<GameModel> modelList = app.getPackageCache().getAllInstalledTasks();
      // The selection is cleared as soon as uninstall is requested; uninstall is skipped when the
      // index is past the end of the list.
      if (modelList.size() > selectedPosition && selectedPosition != -1) {
        ToolUtil.uninstallApp(app, modelList.get(selectedPosition).getPackageName());
      }
      selectedPosition = -1;
      // Rebinding hides the panel, since selectedPosition is now -1.
      notifyDataSetChanged();
    }
  }

  @Override
  public void notifyDataSetChanged() {
    // Calling the base first and then refreshHeader keeps the header count in step with every
    // rebind of the rows.
    super.notifyDataSetChanged();
    refreshHeader();
  }

  /**
   * Does nothing when listView is null. The title is the d_installed string followed by the count
   * in parentheses; for example, 3 games append "(3)". The empty notice shows only when the count
   * is 0.
   */
  private void refreshHeader() {
    if (null != listView) {
      TextView emptyView = (TextView) listView.findViewById(R.id.emptyTextView);
      TextView titleView = (TextView) listView.findViewById(R.id.installedTitle);
      int count = app.getPackageCache().getAllInstalledTasks().size();
      if (count == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
      titleView.setText(app.getResources().getString(R.string.d_installed) + "(" + count + ")");
    }
  }

  /**
   * -1 means nothing is selected. Any other value is an absolute index into the installed list,
   * not a row position. It is not reset when the list shrinks; the button handlers check it
   * against the list size instead.
   */
  private int selectedPosition = -1;
  private CyouApplication app;
  private ListView listView;
}
