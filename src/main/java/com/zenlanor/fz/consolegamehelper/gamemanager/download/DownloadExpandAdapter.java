/*
 * Adapter for the download page that groups the application's download tasks under two titled
 * groups and draws each task as a row with progress, an action button and a hidden row of extra
 * buttons. loadGroupData picks the groups, getGroupView and getChildView draw them, and one
 * onClick handles every button by view id. Clicking a child toggles it as the selected row, the
 * only row that shows the extra buttons, and those buttons act on the task at the selected
 * positions. Download actions go through the application, and the list is rebuilt with
 * notifyDataSetChanged.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.content.Intent;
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
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.gamemanager.AExpandableListAdapter;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRoundedCornerImageView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载列表(可展开的)
 */
public class DownloadExpandAdapter extends AExpandableListAdapter implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /** 当前选中项 */
    int selectedGroup = -1, selectedChild = -1;
    CyouApplication application;

    /**
     * Registers itself for group and child clicks on the given list; the list receives this
     * adapter separately in APageFragment.onCreateView.
     */
    public DownloadExpandAdapter(CyouApplication application, ExpandableListView list) {
        this.application = application;
        list.setOnGroupClickListener(this);
        list.setOnChildClickListener(this);
    }

    @Override
    protected final View createItemView(ViewGroup parent) {
        // Rows are inflated without a parent; the holder kept in the view's tag lets getChildView
        // reach the subviews without searching again, and every button routes to this adapter's
        // onClick.
        View componentView = LayoutInflater.from(application).inflate(R.layout.game_download_item, null);
        DownloadChildHolder holder = new DownloadChildHolder(this);
        holder.iconView = (WebRoundedCornerImageView) componentView.findViewById(R.id.gameIcon);
        holder.nameView = (TextView) componentView.findViewById(R.id.gameName);
        holder.versionView = (TextView) componentView.findViewById(R.id.gameVersion);
        holder.sizeView = (TextView) componentView.findViewById(R.id.gameSize);
        holder.progressBar = (DownloadProgressBar) componentView.findViewById(R.id.gameProgress);
        holder.pauseButton = (Button) componentView.findViewById(R.id.downloadButton);
        holder.pauseButton.setOnClickListener(this);
        holder.funLayout = (RelativeLayout) componentView.findViewById(R.id.functionLayout);
        holder.detailButton = (Button) componentView.findViewById(R.id.detailBtn);
        holder.detailButton.setOnClickListener(this);
        holder.strategyButton = (Button) componentView.findViewById(R.id.strategyBtn);
        holder.strategyButton.setOnClickListener(this);
        holder.cancelButton = (Button) componentView.findViewById(R.id.deleteBtn);
        holder.cancelButton.setOnClickListener(this);
        componentView.setTag(holder);
        return componentView;
    }

    @Override
    protected final Map loadGroupData() {
        // Only task types 3 and 2 become groups, under the downloaded and downloading titles, and
        // any other type is left out; groups follow the iteration order of the returned map.
        Map groupedTasks = application.getDownloadTasks().getTasksByType();
        Map result = new LinkedHashMap();
        for (Integer key : (Set<Integer>) groupedTasks.keySet()) {
        	if (key.intValue() == 3) {
        		result.put(application.getString(R.string.list_downloaded_title), groupedTasks.get(key));
        	} else if (key.intValue() == 2) {
        		result.put(application.getString(R.string.list_downloading_title), groupedTasks.get(key));
        	}
        }
        return result;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is built only when none is recycled, and a null child leaves the row
        // unchanged.
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        Object object = getChild(groupPosition, childPosition);
        if (object != null) {
            DownloadInfo task = (DownloadInfo) object;
            DownloadChildHolder holder = (DownloadChildHolder) convertView.getTag();
            holder.nameView.setText(task.getGameName());
            holder.versionView.setText(application.getResources().getString(R.string.version, task.getVersion()));
            holder.sizeView.setText(TextUtil.formatSize(task.getGameSize()));
            // The cancel label is set first and replaced below only for states 3 and 6, so a
            // recycled row never keeps a delete label from another task.
            holder.cancelButton.setText(R.string.d_cancel);
            int status = task.getState();
            // Each branch sets both label and top icon, so a recycled row cannot keep another
            // state's icon: 1 or 2 shows stop, 4 continue, 3 install, 6 installing, and any other
            // state download.
            if (status == 1 || status == 2) {
                holder.pauseButton.setText(R.string.d_stop);
                holder.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, application.getResources().getDrawable(R.drawable.stop_btn), null, null);
            } else if (status == 4) {
                holder.pauseButton.setText(R.string.d_goon);
                holder.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, application.getResources().getDrawable(R.drawable.goon_btn), null, null);
            } else if (status == 3) {
                holder.pauseButton.setText(R.string.d_install);
                holder.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, application.getResources().getDrawable(R.drawable.install_btn), null, null);
            } else if (status == 6) {
                holder.pauseButton.setText(R.string.d_installing);
                holder.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, application.getResources().getDrawable(R.drawable.install_animation), null, null);
                // Index 1 of getCompoundDrawables is the top drawable just set; the installing
                // animation plays only after start is called.
                Drawable drawable = holder.pauseButton.getCompoundDrawables()[1];
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                holder.pauseButton.setText(R.string.d_download);
                holder.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, application.getResources().getDrawable(R.drawable.download_btn), null, null);
            }
            // States 3 and 6 hide the progress bar and relabel the second button as delete; every
            // other state shows progress.
            if (status == 3 || status == 6) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.cancelButton.setText(R.string.d_delete);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sizeView.setVisibility(View.VISIBLE);
            }
            holder.iconView.displayImage(task.getGameIcon(), false);
            long size = task.getFileSize();
            // With a fileSize of 0, the total shown after the slash falls back to the game size.
            if (size == 0) {
                size = task.getGameSize();
            }
            // Example: 5 MB downloaded, fileSize 0 and a game size of 20 MB gives the formatted 5
            // MB, a slash, then the formatted 20 MB.
            String strSize = TextUtil.formatSize(task.getDownloadSize()) + "/" + TextUtil.formatSize(size);
            holder.progressBar.setText(strSize);
            // The task rides on the button so onClick can act on it without knowing the row's
            // position.
            holder.pauseButton.setTag(task);
            holder.progressBar.setTag(task);
            // Only the row at both selected positions shows the extra buttons; every other row
            // hides them, clearing any recycled state.
            if (selectedGroup == groupPosition && selectedChild == childPosition) {
                holder.funLayout.setVisibility(View.VISIBLE);
            } else {
                holder.funLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Header rows are built only when nothing is recycled; their two buttons also go to
            // onClick.
            convertView = LayoutInflater.from(application).inflate(R.layout.game_download_head, null);
            DownloadGroupHolder holder = new DownloadGroupHolder(this);
            // emptyView is shown only while the group has no children.
            holder.emptyView = (TextView) convertView.findViewById(R.id.emptyTextView);
            holder.titleView = (TextView) convertView.findViewById(R.id.downloadTitle);
            holder.startAllButton = (Button) convertView.findViewById(R.id.allStartButton);
            holder.cancelAllButton = (Button) convertView.findViewById(R.id.allCancelButton);
            holder.startAllButton.setOnClickListener(this);
            holder.cancelAllButton.setOnClickListener(this);
            convertView.setTag(holder);
        }
        DownloadGroupHolder holder = (DownloadGroupHolder) convertView.getTag();
        int count = getChildrenCount(groupPosition);
        String title = (String) getGroup(groupPosition);
        if (count == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }
        String textDownloading = application.getResources().getString(R.string.d_downloading);
        // The start-all and cancel-all buttons appear only when the title equals the d_downloading
        // string; INVISIBLE keeps their space so the title does not shift.
        if (title.equals(textDownloading)) {
            holder.startAllButton.setVisibility(View.VISIBLE);
            holder.cancelAllButton.setVisibility(View.VISIBLE);
        } else {
            holder.startAllButton.setVisibility(View.INVISIBLE);
            holder.cancelAllButton.setVisibility(View.INVISIBLE);
        }
        // Example: a group with 3 tasks shows its title followed by (3).
        holder.titleView.setText(title + "(" + count + ")");
        return convertView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clicking the selected row again clears the selection, while any other row moves it
        // there; returning true marks the click handled.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            selectedGroup = -1;
            selectedChild = -1;
        } else {
            selectedGroup = groupPosition;
            selectedChild = childPosition;
        }
        // The rebuild redraws rows so the extra buttons follow the new selection.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadButton) {
            DownloadInfo dTask = (DownloadInfo) v.getTag();
            // Actions follow the task's state: 0 creates the download, 1 or 2 stops it, 3 installs
            // the saved file, 4 resumes it, 6 only shows a toast, and other states do nothing.
            switch (dTask.getState()) {
            case 0:
                application.createDownload(dTask, true);
                break;
            case 1:
            case 2:
                application.stopDownload(dTask.getId());
                break;
            case 3:
                ToolUtil.installApk(application, new File(dTask.getSavePath()));
                break;
            case 4:
                application.resumeDownload(dTask.getId(), true);
                break;
            case 6:
                ToolUtil.showToast(application, String.format(application.getResources().getString(R.string.auto_install_doing), dTask.getGameName()));
                break;
            default:
                break;
            }
        } else if (v.getId() == R.id.detailBtn) {
            // The extra buttons show only on the selected row, so the selected positions name the
            // task they act on; this branch and the strategy branch differ only in detail_index, 1
            // here and 2 there.
            GameModel task = (GameModel) getChild(selectedGroup, selectedChild);
            Intent intent = new Intent(application, GameDetailActivity.class);
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_id", task.getGameId());
            intent.putExtra("game_name", task.getGameName());
            intent.putExtra("game_icon", task.getGameIcon());
            intent.putExtra("detail_index", 1);
            application.startActivity(intent);
        } else if (v.getId() == R.id.strategyBtn) {
            GameModel task = (GameModel) getChild(selectedGroup, selectedChild);
            Intent intent = new Intent(application, GameDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_id", task.getGameId());
            intent.putExtra("game_name", task.getGameName());
            intent.putExtra("game_icon", task.getGameIcon());
            intent.putExtra("detail_index", 2);
            application.startActivity(intent);
        } else if (v.getId() == R.id.deleteBtn) {
            DownloadInfo task = (DownloadInfo) getChild(selectedGroup, selectedChild);
            // A task in state 6 is not cancelled; the same toast as the action button is shown
            // instead.
            if (task.getState() == 6) {
                ToolUtil.showToast(application, String.format(application.getResources().getString(R.string.auto_install_doing), task.getGameName()));
            } else {
                application.cancelDownload(task.getId());
                // Selection is cleared and the list rebuilt from the application's tasks after the
                // cancel.
                selectedGroup = -1;
                selectedChild = -1;
                notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.allStartButton) {
            application.resumePausedDownloads();
        } else if (v.getId() == R.id.allCancelButton) {
            List taskList = application.getDownloadTasks().getPendingTasks();
            // The confirm dialog opens only when a context is available and pending tasks exist;
            // confirming runs CancelAllListener, declining only closes it.
            if (application.getContext() != null && taskList.size() > 0) {
                CancelAllListener positiveListener = new CancelAllListener(this);
                DismissListener negativeListener = new DismissListener(this);
                String title = application.getResources().getString(R.string.title_tip);
                String message = application.getResources().getString(R.string.download_all_cancel);
                String positive = application.getResources().getString(R.string.ok);
                String negative = application.getResources().getString(R.string.cancel);
                DialogHelper.createDialog(application.getContext(), title, message, positive, negative,
                        positiveListener, negativeListener).show();
            }
        }
    }
}
