/*
 * Backs a two-group expandable list, one group of installed games with newer versions and one of
 * ignored updates, and handles every click in it. loadGroupData supplies the groups, and
 * getGroupView and getChildView bind headers and rows from the package cache and the download
 * tasks. onClick dispatches on the clicked view's id. The fields groupIndex and childIndex mark
 * the single row whose function panel is open. onChildClick sets or clears them, and actions that
 * change the data reset them to -1 before notifyDataSetChanged.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.download.InstalledPackageCache;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamemanager.AExpandableListAdapter;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装包管理，更新列表的adapter
 * 
 */
public class UpdateExpandAdapter extends AExpandableListAdapter implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /** app对象全局上下文 */
    CyouApplication app;

    /** 点击的uplistview的父索引 */
    int groupIndex = -1;

    /** 点击的uplistview的子索引 */
    int childIndex = -1;

    /**
     * 构造方法
     * 
     * @param context
     *            context
     * @param listView
     *            ExpandableListView
     */
    public UpdateExpandAdapter(CyouApplication context, ExpandableListView listView) {
        app = context;
        // The adapter registers itself for group and child clicks on the list it is given, so one
        // instance is both the data source and the click handler.
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
    }

    /**
     * 显示所有忽略确认对话框
     */
    private void showIgnoreAllDialog() {
        // Only updatable games that have no download task yet are collected. The list is used only
        // to decide whether the dialog is shown at all.
        List<GameModel> installedList = app.getPackageCache().getAllUpdatableTasks();
        List<GameModel> list = new ArrayList<GameModel>();
        for (GameModel model : installedList) {
            // 下载任务的key：包名 + 版本号的hashCode
            int taskKey = (model.getPackageName() + model.getVersionCode()).hashCode();
            // Task ids are the hashCode of the package name joined with the version code; for
            // example "com.x.game" and 12 give "com.x.game12".hashCode(). A null result means no
            // download exists for that version.
            DownloadInfo mInfo = app.getDownloadTasks().findTaskById(taskKey);
            if (mInfo == null) {
                list.add(model);
            }
        }

        // The dialog needs a non-null context from the application. When no eligible game exists,
        // nothing is shown and nothing is ignored.
        if (app.getContext() != null && list.size() > 0) {
            // Confirming runs IgnoreAllConfirmListener, which does the ignoring and the refresh;
            // cancelling only dismisses the dialog.
            DialogInterface.OnClickListener okListener = new IgnoreAllConfirmListener(this);
            DialogInterface.OnClickListener cancelListener = new CancelListener(this);
            DialogHelper.createDialog(app.getContext(),
                    app.getResources().getString(R.string.title_tip), app.getResources().getString(R.string.download_all_ignore),
                    app.getResources().getString(R.string.ok), app
                    .getResources().getString(R.string.cancel), okListener,
                    cancelListener).show();
        }
    }

    @Override
    protected final View createItemView(ViewGroup parent) {
        // The row is inflated with a null parent, so it is not attached here; the list attaches it
        // when getChildView returns it.
        View contentView = LayoutInflater.from(app).inflate(R.layout.game_update_item, null);
        ChildViewHolder holder = new ChildViewHolder(this);
        holder.gameIcon = (WebRoundedCornerImageView) contentView.findViewById(R.id.gameIcon);
        holder.gameName = (TextView) contentView.findViewById(R.id.gameName);
        holder.gameVersion = (TextView) contentView.findViewById(R.id.gameVersion);
        holder.gameSize = (TextView) contentView.findViewById(R.id.gameSize);
        holder.progressBar = (DownloadProgressBar) contentView.findViewById(R.id.gameProgress);
        holder.downloadButton = (Button) contentView.findViewById(R.id.downloadButton);
        // Every button in the row shares this adapter as its listener. onClick tells them apart by
        // view id and reads per-row data from view tags or from the selected indices.
        holder.downloadButton.setOnClickListener(this);
        holder.functionLayout = (RelativeLayout) contentView.findViewById(R.id.functionLayout);
        holder.detailButton = (Button) contentView.findViewById(R.id.detailBtn);
        holder.detailButton.setOnClickListener(this);
        holder.strategyButton = (Button) contentView.findViewById(R.id.strategyBtn);
        holder.strategyButton.setOnClickListener(this);
        holder.deleteButton = (Button) contentView.findViewById(R.id.deleteBtn);
        holder.deleteButton.setOnClickListener(this);
        // The holder is stored as the tag so getChildView can rebind a recycled row without
        // repeating the findViewById calls.
        contentView.setTag(holder);
        return contentView;
    }

    @Override
    protected final Map loadGroupData() {
        InstalledPackageCache packageCache = app.getPackageCache();
        List<GameModel> list = packageCache.getAllUpdatableTasks();
        List<GameModel> ignoreList = packageCache.getAllIgnoredTasks();
        // LinkedHashMap keeps insertion order, so the update group is group 0 and the ignore group
        // is group 1. The title strings are the keys, and the bind methods compare group titles
        // against the same resources to tell the groups apart.
        Map data = new LinkedHashMap();
        data.put(app.getString(R.string.list_update_title), list);
        data.put(app.getString(R.string.list_ignore_title), ignoreList);
        return data;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View contentView = convertView;
        // A recycled convertView already carries its ChildViewHolder; only a fresh row goes
        // through createItemView.
        if (contentView == null) {
            contentView = createItemView(parent);
        }

        Object object = getChild(groupPosition, childPosition);
        // Because rows are recycled, each branch below sets the visibility of the delete button,
        // progress bar and size text explicitly instead of relying on earlier state.
        if (object != null) {
            GameModel model = (GameModel) object;
            ChildViewHolder holder = (ChildViewHolder) contentView.getTag();
            holder.gameName.setText(model.getGameName());
            holder.gameSize.setText(TextUtil.formatSize(model.getGameSize()));
            holder.gameIcon.displayImage(model.getGameIcon(), false);
            // The download button first carries the GameModel. If a download task exists, that
            // DownloadInfo replaces the tag further down, and onClick branches on which type it
            // finds.
            holder.downloadButton.setTag(model);

            // The installed version comes from the local package cache. If the package is not
            // found, lcVersion stays empty and the second format branch is used.
            PackageInfo info = app.getPackageCache().getPackageInfo(model.getPackageName());
            String lcVersion = "";
            if (info != null) {
                lcVersion = info.versionName;
            }
            String hgVersion = model.getVersion();
            // The unknown-version label is used only when the installed package reports a null
            // versionName. Either way the text reads installed version >> available version.
            if (lcVersion == null) {
                holder.gameVersion.setText(app.getResources().getString(R.string.unkown_version) + " >> "
                        + app.getResources().getString(R.string.version, hgVersion));
            } else {
                holder.gameVersion.setText(app.getResources().getString(R.string.version, lcVersion) + " >> "
                        + app.getResources().getString(R.string.version, hgVersion));
            }

            String titleName = (String) getGroup(groupPosition);
            // Ignored rows show no progress bar and no delete button, and the download button
            // becomes the unignore action. Its GameModel tag makes onClick restore the update.
            if (app.getString(R.string.list_ignore_title).equals(titleName)) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.gameSize.setVisibility(View.VISIBLE);
                holder.downloadButton.setText(R.string.d_unignore);
                holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.ignore_btn), null, null);
            } else {
                int taskKey = (((GameModel) object).getPackageName() + ((GameModel) object).getVersionCode()).hashCode();
                DownloadInfo mInfo = app.getDownloadTasks().findTaskById(taskKey);
                // When a task exists, the delete button cancels it and the progress bar replaces
                // the size text.
                if (mInfo != null) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.gameSize.setVisibility(View.GONE);
                    holder.deleteButton.setText(R.string.d_cancel);
                    holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.uninstall_btn), null, null);
                    int state = mInfo.getState();
                    // Each state gets the label of the action onClick performs for it: 1 or 2
                    // stop, 4 resume, 3 install the saved file, and 6 only shows a toast. Any
                    // other state shows the update label, including 0, which onClick restarts
                    // through createDownload.
                    if (state == 1
                            || state == 2) {
                        holder.downloadButton.setText(R.string.d_stop);
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.stop_btn), null, null);
                    } else if (state == 4) {
                        holder.downloadButton.setText(R.string.d_goon);
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.goon_btn), null, null);
                    } else if (state == 3) {
                        holder.downloadButton.setText(R.string.d_install);
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.install_btn), null, null);
                    } else if (state == 6) {
                        holder.downloadButton.setText(R.string.d_installing);
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.install_animation), null, null);
                        
                        // Index 1 of getCompoundDrawables is the top drawable set just above. An
                        // AnimationDrawable has to be started explicitly or it stays on its first
                        // frame.
                        Drawable drawable = holder.downloadButton.getCompoundDrawables()[1];
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    } else {
                        holder.downloadButton.setText(R.string.d_update);
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.update_btn), null, null);
                    }

                    // When the task reports a file size of 0, the game's listed size is used as
                    // the total. For example, 2 MB downloaded of a task listed at 50 MB shows as 2
                    // MB/50 MB in formatSize's format.
                    long fileSize = mInfo.getFileSize() == 0 ? mInfo.getGameSize() : mInfo.getFileSize();
                    String progressTxt = TextUtil.formatSize(mInfo.getDownloadSize()) + "/"
                            + TextUtil.formatSize(fileSize);
                    holder.progressBar.setText(progressTxt);

                    // Both views carry the DownloadInfo, so a click acts on the live task for this
                    // row.
                    holder.progressBar.setTag(mInfo);
                    holder.downloadButton.setTag(mInfo);
                } else {
                    // Without a task, the delete button becomes an ignore action, and the download
                    // button starts an update from its GameModel tag.
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.gameSize.setVisibility(View.VISIBLE);
                    holder.deleteButton.setTag(object);
                    holder.deleteButton.setText(R.string.d_ignore);
                    holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.ignore2_btn), null, null);
                    
                    holder.downloadButton.setText(R.string.d_update);
                    holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, app.getResources().getDrawable(R.drawable.update_btn), null, null);
                }
            }

            // Only the row matching both selected indices shows its function panel. Every other
            // row hides it, so a recycled view never keeps a stale panel open.
            if (groupIndex == groupPosition && childIndex == childPosition) {
                holder.functionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.functionLayout.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // Headers are inflated and wired once; a recycled header reuses the GroupViewHolder stored
        // in its tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(app).inflate(R.layout.game_update_head, null);
            GroupViewHolder holder = new GroupViewHolder(this);
            holder.emptyText = (TextView) contentView.findViewById(R.id.emptyTextView);
            holder.title = (TextView) contentView.findViewById(R.id.downloadTitle);
            holder.updateAllButton = (Button) contentView.findViewById(R.id.allUpdateButton);
            holder.ignoreAllButton = (Button) contentView.findViewById(R.id.allIgnoreButton);
            holder.unignoreAllButton = (Button) contentView.findViewById(R.id.allUnignoreButton);
            // All three bulk buttons go to this adapter's onClick, which dispatches on their ids.
            holder.updateAllButton.setOnClickListener(this);
            holder.ignoreAllButton.setOnClickListener(this);
            holder.unignoreAllButton.setOnClickListener(this);
            contentView.setTag(holder);
        }

        GroupViewHolder holder = (GroupViewHolder) contentView.getTag();
        String text = (String) getGroup(groupPosition);
        // The header is identified by its title. The update group shows update-all and ignore-all,
        // the ignore group shows only unignore-all, and each group sets its own empty message.
        if (text.equals(app.getResources().getString(R.string.list_update_title))) {
            holder.updateAllButton.setVisibility(View.VISIBLE);
            holder.ignoreAllButton.setVisibility(View.VISIBLE);
            holder.unignoreAllButton.setVisibility(View.GONE);
            
            holder.emptyText.setText(R.string.have_not_update_game);
        } else if (text.equals(app.getResources().getString(R.string.list_ignore_title))) {
            holder.updateAllButton.setVisibility(View.GONE);
            holder.ignoreAllButton.setVisibility(View.GONE);
            holder.unignoreAllButton.setVisibility(View.VISIBLE);
            
            holder.emptyText.setText(R.string.have_not_ignore_game);
        }
        
        // The title carries the child count, so a group with 3 games renders as title(3). A count
        // of 0 shows the empty message under the header.
        int count = getChildrenCount(groupPosition);
        if (count == 0) {
            holder.emptyText.setVisibility(View.VISIBLE);
        } else {
            holder.emptyText.setVisibility(View.GONE);
        }
        holder.title.setText(text + "(" + count + ")");
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // For the download button, the tag decides the action: a DownloadInfo for rows with a
        // task, a GameModel otherwise.
        if (view.getId() == R.id.downloadButton) {
            Object object = view.getTag();
            if (object instanceof DownloadInfo) {
                DownloadInfo mInfo = (DownloadInfo) object;
                // State 0 restarts the task through createDownload, 3 installs the APK at the
                // task's save path, and 6 only tells the user that installation is already
                // running.
                switch (mInfo.getState()) {
                    case 0:
                        app.createDownload(mInfo, true);
                        break;
                    case 1:
                    case 2:
                        app.stopDownload(mInfo.getId());
                        break;
                    case 3:
                        ToolUtil.installApk(app, new File(mInfo.getSavePath()));
                        break;
                    case 4:
                        app.resumeDownload(mInfo.getId(), true);
                        break;
                    case 6:
                        String tip = String.format(app.getResources().getString(R.string.auto_install_doing), mInfo.getGameName());
                        ToolUtil.showToast(app, tip);
                        break;
                    default:
                        break;
                }
                return;
            } else if (object != null) {                
                GameModel ignoredGame = app.getPackageCache().getIgnoredTask(((GameModel) object).getPackageName().hashCode());
                if (ignoredGame != null) {
                    app.restoreUpdate(ignoredGame);
                    // Restoring moves the game between groups, so the selection is cleared before
                    // the list is redrawn.
                    groupIndex = -1;
                    childIndex = -1;
                    notifyDataSetChanged();
                } else {
                    app.createDownload((GameModel) object, false);
                }
            }
        } else if (view.getId() == R.id.detailBtn) {
            // The detail and strategy buttons sit in the function panel, which is visible only on
            // the selected row, so the selected indices identify the game.
            Object object = getChild(groupIndex, childIndex);
            Intent intent = new Intent(app, GameDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_id", ((GameModel) object).getGameId());
            intent.putExtra("game_name", ((GameModel) object).getGameName());
            intent.putExtra("game_icon", ((GameModel) object).getGameIcon());
            // detail_index is 1 here and 2 for the strategy button; it is the only extra that
            // differs between the two intents.
            intent.putExtra("detail_index", 1);
            app.startActivity(intent);
        } else if (view.getId() == R.id.strategyBtn) {
            Object object = getChild(groupIndex, childIndex);
            Intent intent = new Intent(app, GameDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_id", ((GameModel) object).getGameId());
            intent.putExtra("game_name", ((GameModel) object).getGameName());
            intent.putExtra("game_icon", ((GameModel) object).getGameIcon());
            intent.putExtra("detail_index", 2);
            app.startActivity(intent);
        } else if (view.getId() == R.id.deleteBtn) {
            // The delete button does nothing unless a row is selected.
            if (groupIndex != -1 && childIndex != -1) {                
                Object object = getChild(groupIndex, childIndex);
                int taskKey = (((GameModel) object).getPackageName() + ((GameModel) object).getVersionCode()).hashCode();
                DownloadInfo mInfo = app.getDownloadTasks()
                        .findTaskById(taskKey);                
                // Without a task the game is ignored. A task in state 6 is not cancelled and only
                // shows a toast. Any other task is cancelled and the selection is cleared.
                if (mInfo == null) {
                    app.ignoreUpdate((GameModel) object);
                    groupIndex = -1;
                    childIndex = -1;
                    notifyDataSetChanged();
                } else if (mInfo.getState() == 6) {
                    String tip = String.format(app.getResources().getString(R.string.auto_install_doing), mInfo.getGameName());
                    ToolUtil.showToast(app, tip);
                } else {                  
                    app.cancelDownload(mInfo.getId());
                    groupIndex = -1;
                    childIndex = -1;
                    notifyDataSetChanged();
                }
            }
        } else if (view.getId() == R.id.allUpdateButton) {
            // The bulk buttons hand their work to the application; only ignore-all asks for
            // confirmation first.
            app.recoverDownloads();
        } else if (view.getId() == R.id.allIgnoreButton) {
            showIgnoreAllDialog();
        } else if (view.getId() == R.id.allUnignoreButton) {
            app.restoreAllUpdates();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expanding and collapsing to the ExpandableListView's default
        // handling.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Tapping the selected row again closes its panel, while tapping another row moves the
        // selection there, so at most one panel is open.
        if (groupIndex == groupPosition && childIndex == childPosition) {
            groupIndex = -1;
            childIndex = -1;
        } else {
            groupIndex = groupPosition;
            childIndex = childPosition;
        }
        notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }
}
