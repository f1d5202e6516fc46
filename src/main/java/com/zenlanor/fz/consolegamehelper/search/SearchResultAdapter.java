package com.zenlanor.fz.consolegamehelper.search;

import android.content.Context;
import android.content.res.Resources;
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
	private List items;

	private LayoutInflater inflater;

	private Context context;
	
    final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity1, Context context, List items) {
		super();
        activity = activity1;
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
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;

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

		GameModel gm = (GameModel) items.get(position);
		holder.icon.displayImage(gm.getGameIcon2(), false);
		holder.name.setText(gm.getGameName2());
		holder.downloadButton.setText(context.getString(R.string.game_point, gm.getPoint2()));
		holder.downloadButton.setOnClickListener(this);
		holder.downloadButton.setTag(null);
		
		if (gm != null) {
			if (gm.getPackageName2() != null) {
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				DownloadInfo di = app.getDownloadTasks().findTaskById(Integer.valueOf((gm.getPackageName2() + gm.getVersionCode2()).hashCode()));
				GameModel localgm = app.getPackageCache().getInstalledTask(gm.getPackageName2().hashCode());
				GameModel cachegm = app.getPackageCache().getPendingTask(gm.getPackageName2().hashCode());
				if (di != null) {
					holder.downloadButton.setTag(di);
				} else {
					DownloadProgressHolder hd = new DownloadProgressHolder(gm);
					if (localgm != null) {
						hd.status = 8;
					} else if (cachegm != null) {
						hd.status = 5;
					} else {
						hd.status = 0;
					}
					holder.downloadButton.setTag(hd);
				}
			}
		}

		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.search_result_item_download_btn) {
			if (view.getTag() instanceof DownloadProgressHolder) {
				GameModel model = (GameModel) ((DownloadProgressHolder) view.getTag()).target;
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				if (model instanceof GameModel) {
					GameModel localgm = app.getPackageCache().getInstalledTask(model.getPackageName2().hashCode());
					GameModel cachegm = app.getPackageCache().getPendingTask(model.getPackageName2().hashCode());
					if (localgm != null) {
						app.createDownload(localgm, false);
					} else if (cachegm != null) {
						ToolUtil.launchApp(app, cachegm.getPackageName2());
					} else {
						app.createDownload(model, false);
					}
				}
			} else if (view.getTag() instanceof DownloadInfo) {
				DownloadInfo task = (DownloadInfo) view.getTag();
				CyouApplication app = (CyouApplication) context.getApplicationContext();
				Resources r;
				switch (task.getState()) {
				case 1:
				case 2:
				case 9:
					app.stopDownload(task.getId());
					break;
				case 3:
					ToolUtil.installApk(app, new File(task.getSavePath()));
					break;
				case 4:
					app.resumeDownload(task.getId(), false);
					break;
				case 6:
                    r = activity.getResources();
					String tip = String.format(r.getString(R.string.auto_install_doing), task.getGameName2());
					ToolUtil.showToast(app, tip);
					break;
				}
			}
		}
	}
}
