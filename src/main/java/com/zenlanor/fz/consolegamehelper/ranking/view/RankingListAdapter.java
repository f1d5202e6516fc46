/*
 * Binds ranking rows and handles their download buttons. getView reuses recycled rows through
 * ViewHolder and fills in the text and icons. It then tags the button with the game's DownloadInfo
 * task or with a DownloadProgressHolder whose status comes from the package cache. The adapter is
 * the click listener for every button, so onClick reads that tag to download, launch, stop, resume
 * or install.
 */
package com.zenlanor.fz.consolegamehelper.ranking.view;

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
import com.zenlanor.fz.consolegamehelper.ranking.model.RankingGameItem;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressHolder;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;
import java.util.List;

final class RankingListAdapter extends BaseAdapter implements View.OnClickListener {
	final RankingGameListView owner;
	private Context context;
	private List items;
	private LayoutInflater inflater;

	public RankingListAdapter(RankingGameListView owner, Context context,
			List items) {
		this.owner = owner;
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its widgets are looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {

			convertView = inflater.inflate(
					R.layout.fragment_ranking_game_list_item, null);
			holder = new ViewHolder(owner);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.ranking_game_list_item_game_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.ranking_game_list_item_game_size);
			holder.strategyView = (ImageView) convertView
					.findViewById(R.id.ranking_game_list_item_has_strategy);
			holder.iconView = (WebImageView) convertView
					.findViewById(R.id.ranking_game_list_item_icon);
			holder.iconView.setScrollStateView(this.owner.listView); // 设置图片加载监听
			holder.rankNumView = (TextView) convertView
					.findViewById(R.id.ranking_game_list_item_rank_num);

			holder.rankValueView = (TextView) convertView
					.findViewById(R.id.ranking_game_list_item_ranking_value);
			holder.downloadButton = (DownloadStateButton) convertView
					.findViewById(R.id.ranking_game_list_item_download_btn);
			holder.classInfoView = (TextView) convertView
					.findViewById(R.id.ranking_game_list_item_game_class_info);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RankingGameItem item = (RankingGameItem) this.items.get(position);
		holder.nameView.setText(item.getGameName());
		holder.sizeView.setText(TextUtil.formatSize(item.getGameSize()));
		holder.strategyView.setVisibility(item.hasStrategy() ? View.VISIBLE
				: View.GONE);

		holder.iconView.displayImage(item.getGameIcon(), false);

		// Both the drawable and the text are cleared first, because a recycled row may still carry
		// the other kind from its earlier position.
		holder.rankNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.rankNumView.setText("");
		if (position < 3) {
			holder.rankNumView.setCompoundDrawablesWithIntrinsicBounds(0,
					RankingGameListView.RANK_ICONS[position], 0, 0);
		} else {
			holder.rankNumView.setText(String.valueOf(position + 1));
		}
		holder.rankValueView.setText(String.valueOf(item.getRankValue()));
		// rankType is expected to be 1 to 4, the range that keeps rankType - 1 inside TAB_ICONS.
		holder.rankValueView.setCompoundDrawablesWithIntrinsicBounds(
				RankingGameListView.TAB_ICONS[item.getRankType() - 1], 0, 0, 0);
		holder.downloadButton.setText(owner.context.getString(
				R.string.game_point, item.getPoint()));
		holder.classInfoView.setText(item.getClassType());

		// Every row's button shares this adapter as its listener; the tag set below carries that
		// row's own state.
		holder.downloadButton.setOnClickListener(this);
		final CyouApplication app = (CyouApplication) this.owner.context
				.getApplicationContext();
		// Download tasks are keyed by the hash of the package name joined with the version code.
		// For example, package com.a at version 12 hashes the string com.a12, so another version
		// of the same package has its own key.
		int key = (item.getPackageName() + item.getVersionCode()).hashCode();
		DownloadInfo downloadInfo = app.getDownloadTasks().findTaskById(Integer.valueOf(key));
		// Installed and updatable games are keyed by the hash of the package name alone.
		int packageCode = item.getPackageName().hashCode();
		GameModel updatableGame = app.getPackageCache().getUpdatableTask(packageCode);
		GameModel installedGame = app.getPackageCache().getInstalledTask(packageCode);
		// An existing task takes precedence over install state. Otherwise the placeholder gets
		// status 8 when updatable, 5 when only installed and 0 when neither, checked in that
		// order.
		if (downloadInfo != null) {
			holder.downloadButton.setTag(downloadInfo);
		} else {
			DownloadProgressHolder placeholder = new DownloadProgressHolder(
					item);
			if (updatableGame != null) {
				placeholder.status = 8;
			} else if (installedGame != null) {
				placeholder.status = 5;
			} else {
				placeholder.status = 0;
			}
			holder.downloadButton.setTag(placeholder);
		}
		return convertView;
	}

	// 处理下载事件
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.ranking_game_list_item_download_btn) {
			// For placeholder buttons, the package is looked up in the cache again at tap time
			// instead of using the status set in getView.
			if (v.getTag() instanceof DownloadProgressHolder) {
				GameModel gameModel = (GameModel) ((DownloadProgressHolder) v
						.getTag()).target;
				final CyouApplication app = (CyouApplication) this.owner.context
						.getApplicationContext();
				if (gameModel instanceof GameModel) {
					GameModel updatableGame = app.getPackageCache().getUpdatableTask(
							gameModel.getPackageName().hashCode());
					GameModel installedGame = app.getPackageCache().getInstalledTask(
							gameModel.getPackageName().hashCode());
					// If an update is available, the cache's updatable model is downloaded rather
					// than the ranking entry; an installed game is launched by its package name.
					if (updatableGame != null) {
						app.createDownload(updatableGame, false);
					} else if (installedGame != null) { // 已安装则直接启动
						ToolUtil.launchApp(app, installedGame.getPackageName());
					} else {
						app.createDownload(gameModel, false);
					}
				}

			} else if (v.getTag() instanceof DownloadInfo) {
				DownloadInfo info = (DownloadInfo) v.getTag();
				final CyouApplication app = (CyouApplication) this.owner.context
						.getApplicationContext();
				// Task states 1, 2 and 9 stop the download, 3 installs the file at its save path,
				// 4 resumes, 6 shows the auto-install toast with the game name, and any other
				// state ignores the tap.
				switch (info.getState()) {
				case 1:
				case 2:
				case 9:
					app.stopDownload(info.getId());
					break;
				case 3:
					ToolUtil.installApk(app, new File(info.getSavePath()));
					break;
				case 4:
					app.resumeDownload(info.getId(), false);
					break;
				case 6:
					ToolUtil.showToast(app, String.format(owner.getResources()
							.getString(R.string.auto_install_doing),
							info.getGameName()));
					break;
				default:
					break;
				}
			}
		}

	}

}
