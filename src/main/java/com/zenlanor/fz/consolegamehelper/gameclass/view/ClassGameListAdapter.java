/*
 * Binds one category's game rows to recycled list items and handles taps on each row's download
 * button. Each bind fills the icon, name, size, point label and strategy marker, then a time or
 * download-count line chosen by the owning view's orderBy. It then tags the button with either the
 * live DownloadInfo for the game or a DownloadProgressHolder whose status comes from the package
 * cache. onClick reads that tag back to decide whether to start, stop, resume or install a
 * download, or to launch the game.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassDetailBean;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressHolder;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//分类具体游戏列表信息
final class ClassGameListAdapter extends BaseAdapter implements View.OnClickListener {
	final ClassGameListView listView;
	private Context context;
	private List items;
	private LayoutInflater inflater;

	public ClassGameListAdapter(ClassGameListView classGameListView,Context context, List items) {
		super();
		this.listView = classGameListView;
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup group) {
		ClassGameListHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.fragment_class_game_list_item, null);
			holder = new ClassGameListHolder(this, (byte) 0);
			holder.downloadButton = (DownloadStateButton) convertView.findViewById(R.id.class_game_list_item_download_btn);
			holder.gameClassInfo = (TextView) convertView.findViewById(R.id.class_game_list_item_game_class_info);
			holder.icon = (WebImageView) convertView.findViewById(R.id.class_game_list_item_icon);
			// Gives the icon the owning pull-to-refresh list so it can react to that list's scroll
			// state. This is done once per inflated row because the list never changes.
			holder.icon.setScrollStateView(this.listView.listView);
			holder.name = (TextView) convertView.findViewById(R.id.class_game_list_item_game_name);
			holder.size = (TextView) convertView.findViewById(R.id.class_game_list_item_game_size);
			holder.hasStrategy = (ImageView) convertView.findViewById(R.id.class_game_list_item_has_strategy);
			holder.updateTime = (TextView) convertView.findViewById(R.id.class_game_list_item_update_time);
			convertView.setTag(holder);
		} else {
			holder = (ClassGameListHolder) convertView.getTag();
		}
		long updateTime;
        ClassDetailBean classDetailBean = (ClassDetailBean) this.items.get(position);
        holder.icon.displayImage(classDetailBean.getGameIcon(), false);
        // When browsing by type the row shows the game's status, otherwise its type, so the
        // secondary label is the other dimension.
        if(listView.gameClassInfo.equals("type")){
            holder.gameClassInfo.setText(classDetailBean.getInfoStatus());
        }else{
            holder.gameClassInfo.setText(classDetailBean.getClassType());
        }
        
        holder.name.setText(classDetailBean.getGameName());
        holder.downloadButton.setText(this.context.getString(R.string.game_point, classDetailBean.getPoint()));
        holder.size.setText(TextUtil.formatSize(classDetailBean.getGameSize()));
        holder.hasStrategy.setVisibility(classDetailBean.isHasStrategy() ? View.VISIBLE : View.GONE);
        // The adapter is the click listener for every button; which game is meant is carried only
        // by the tag set below.
        holder.downloadButton.setOnClickListener(this);

        // orderBy 1 shows relative publish time with no icon, and 2 shows the download count with
        // a download icon. Any other value leaves this line as the recycled view had it.
        switch (this.listView.orderBy) {
        case 1:
            holder.updateTime.setCompoundDrawablesWithIntrinsicBounds(0, 0,	0, 0);
            // Publish time arrives in seconds and is scaled to milliseconds before it is
            // subtracted from the current time.
            long publicTime = classDetailBean.getPublicTime() * 1000L;
            updateTime = System.currentTimeMillis() - publicTime;
            String text = null;
            // 一天内显示小时数，三天内显示天数，否则显示日期
            if (updateTime < 86400000L) {
                // The division is on longs and truncates before Math.ceil, so the value is rounded
                // down. For example, 5,400,000 ms (1.5 h) gives 1 hour, and any age under one hour
                // gives 0, which shows the just-now text.
                int hours = (int) Math.ceil(updateTime / 3600000L);
                text = hours == 0 ? this.context.getString(R.string.update_just_now) : this.context.getString(R.string.update_somehours_ago, hours);
            } else if (updateTime < 259200000L) {
                // The same truncation applies in days: 259,200,000 ms is three days, and an age of
                // 2.5 days shows 2.
                text = this.context.getString(R.string.update_somedays_ago, (int) Math.ceil(updateTime / 86400000L));
            } else {
                SimpleDateFormat yearTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
                text = this.context.getString(R.string.update_at_sometime, yearTimeFormat.format(new Date(publicTime)));
            }
            holder.updateTime.setText(text);
            break;
        case 2:
            holder.updateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_tab_download, 0, 0, 0);
            holder.updateTime.setText(String.valueOf(classDetailBean.getDownloadCount()));
            break;
        }
        
        // Rows without a package name drop whatever tag the recycled button already had.
        holder.downloadButton.setTag(null);
        if (classDetailBean != null && classDetailBean.getPackageName() != null) {
            CyouApplication application = (CyouApplication) this.context.getApplicationContext();
            // Download task ids are the hashCode of the package name concatenated with the version
            // code, so the same package at another version finds no task.
            DownloadInfo downloadInfo = application.getDownloadTasks().findTaskById(
            		Integer.valueOf((classDetailBean.getPackageName() + classDetailBean.getVersionCode()).hashCode()));
            GameModel updatableGame = application.getPackageCache().getUpdatableTask(classDetailBean.getPackageName().hashCode());
            GameModel installedGame = application.getPackageCache().getInstalledTask(classDetailBean.getPackageName().hashCode());
            // An existing download task takes precedence. Only without one does the package cache
            // set the holder status: 8 when an update is pending, 5 when installed, 0 otherwise.
            if (downloadInfo != null) {
            	holder.downloadButton.setTag(downloadInfo);
            } else {
                DownloadProgressHolder progressHolder = new DownloadProgressHolder(classDetailBean);
                if (updatableGame != null) {
                    progressHolder.status = 8;
                } else if (installedGame != null) {
                    progressHolder.status = 5;
                } else {
                    progressHolder.status = 0;
                }
                holder.downloadButton.setTag(progressHolder);
            }
        }
        return convertView;
	}

	/**
	 * Dispatches on the type of the button's tag, which getView sets on each bind; a null tag
	 * matches neither branch and the click does nothing.
	 */
	public final void onClick(View v) {
        if (v.getId() == R.id.class_game_list_item_download_btn) {
            if (v.getTag() instanceof DownloadProgressHolder) {
                DownloadProgressHolder holder = (DownloadProgressHolder) v.getTag();
                GameModel gameModel = (GameModel) holder.target;
                CyouApplication application = (CyouApplication) this.context.getApplicationContext();
                // holder.target is cast to GameModel above, so this instanceof test only filters a
                // null target. The cache is queried again at click time, so a game that became
                // updatable or installed since binding gets an update download or is launched
                // instead.
                if (gameModel instanceof GameModel) {
                    GameModel updatableGame = application.getPackageCache().getUpdatableTask(gameModel.getPackageName().hashCode());
                    GameModel installedGame = application.getPackageCache().getInstalledTask(gameModel.getPackageName().hashCode());
                    if (updatableGame != null) {
                        application.createDownload(updatableGame, false);
                    } else if (installedGame != null) {
                        ToolUtil.launchApp(application, installedGame.getPackageName());
                    } else {
                        application.createDownload(gameModel, false);
                    }
                }
            } else if (v.getTag() instanceof DownloadInfo) {
                DownloadInfo downloadInfo = (DownloadInfo) v.getTag();
                CyouApplication application = (CyouApplication) this.context.getApplicationContext();
                // States 1, 2 and 9 stop the task, 3 installs the file at the save path, 4
                // resumes, and 6 shows an install-in-progress toast with the game name; every
                // other state ignores the click.
                switch (downloadInfo.getState()) {
	                case 1:
	                case 2:
	                case 9:
	                    application.stopDownload(downloadInfo.getId());
	                    break;
	                case 3:
	                    ToolUtil.installApk(application, new File(downloadInfo.getSavePath()));
	                    break;
	                case 4:
	                    application.resumeDownload(downloadInfo.getId(), false);
	                    break;
	                case 6:
	                    ToolUtil.showToast(application,
	                            String.format(this.listView.getResources().getString(R.string.auto_install_doing),downloadInfo.getGameName()));
	                    break;
                }
            }
        }
    }
}
