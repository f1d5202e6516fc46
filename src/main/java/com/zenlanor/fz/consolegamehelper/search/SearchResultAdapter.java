/*
 * Backs the search result list: each row shows a game's icon, name and point label, and its
 * download button carries a tag saying what a tap should do. getView fills the row and picks that
 * tag from the application's download tasks and package cache. onClick is shared by every row's
 * button; it reads the tag back and then starts, stops, resumes or installs a download, launches
 * the installed app, or shows a toast. Rows are recycled through a ViewHolder stored as the view's
 * tag, so getView must reset every field it sets on each call.
 */
package com.zenlanor.fz.consolegamehelper.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressHolder;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;
import java.util.List;

final class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Elements are cast to GameModel in getView, so any other element type fails at runtime.
	 */
	private List items;

	private LayoutInflater inflater;

	private Context context;
	
    final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity, Context context, List items) {
		super();
        this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The id is just the position, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when no recycled view is offered; the holder caches the child
		// lookups so later calls skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.search_result_item, null);
			holder = new ViewHolder(activity, (byte)0);
			holder.icon = (WebImageView) view.findViewById(R.id.search_result_item_icon);
			holder.icon.setScrollStateView(activity.resultList);
			holder.name = (TextView) view.findViewById(R.id.search_result_item_name);
			holder.downloadButton = (DownloadStateButton) view.findViewById(R.id.search_result_item_download_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		GameModel game = (GameModel) items.get(position);
		holder.icon.displayImage(game.getGameIcon(), false);
		holder.name.setText(game.getGameName());
		holder.downloadButton.setText(context.getString(R.string.game_point, game.getPoint()));
		holder.downloadButton.setOnClickListener(this);
		// The tag is cleared first so a recycled button never keeps the previous game's task; with
		// no package name it stays null and onClick ignores the tap.
		holder.downloadButton.setTag(null);
		
		if (game != null) {
			if (game.getPackageName() != null) {
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				// Tasks are keyed by the hash of the package name joined with the version code,
				// e.g. "com.a" with version 3 looks up "com.a3".hashCode(), so a task for another
				// version of the same package is not found.
				DownloadInfo task = app.getDownloadTasks().findTaskById(Integer.valueOf((game.getPackageName() + game.getVersionCode()).hashCode()));
				GameModel updatableGame = app.getPackageCache().getUpdatableTask(game.getPackageName().hashCode());
				GameModel installedGame = app.getPackageCache().getInstalledTask(game.getPackageName().hashCode());
				// An existing task wins over the cache: the button gets the DownloadInfo itself
				// and onClick dispatches on its state.
				if (task != null) {
					holder.downloadButton.setTag(task);
				} else {
					DownloadProgressHolder progressHolder = new DownloadProgressHolder(game);
					// With no task, the status follows the cache, which is checked for an update
					// first: 8 if an update is listed, 5 if the game is only installed, otherwise
					// 0.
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
		}

		return view;
	}

	@Override
	public void onClick(View view) {
		// Only the download button is handled, and both tag kinds it can carry are set in getView.
		if (view.getId() == R.id.search_result_item_download_btn) {
			if (view.getTag() instanceof DownloadProgressHolder) {
				GameModel model = (GameModel) ((DownloadProgressHolder) view.getTag()).target;
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				// The cache is read again at tap time rather than trusting the stored status, so
				// an update listed after the row was drawn still applies; in that case the cached
				// update model is downloaded, not the search result.
				if (model instanceof GameModel) {
					GameModel updatableGame = app.getPackageCache().getUpdatableTask(model.getPackageName().hashCode());
					GameModel installedGame = app.getPackageCache().getInstalledTask(model.getPackageName().hashCode());
					if (updatableGame != null) {
						app.createDownload(updatableGame, false);
					} else if (installedGame != null) {
						ToolUtil.launchApp(app, installedGame.getPackageName());
					} else {
						app.createDownload(model, false);
					}
				}
			} else if (view.getTag() instanceof DownloadInfo) {
				DownloadInfo task = (DownloadInfo) view.getTag();
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				// Any state not listed below makes the tap do nothing.
				switch (task.getState()) {
				case 1:
				case 2:
				case 9:
					app.stopDownload(task.getId());
					break;
				case 3:
					// State 3 installs the file at the task's save path.
					ToolUtil.installApk(app, new File(task.getSavePath()));
					break;
				case 4:
					app.resumeDownload(task.getId(), false);
					break;
				case 6:
					String tip = String.format(activity.getResources().getString(R.string.auto_install_doing), task.getGameName());
					ToolUtil.showToast(app, tip);
					break;
				}
			}
		}
	}
}
