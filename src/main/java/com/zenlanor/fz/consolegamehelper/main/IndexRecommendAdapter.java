/*
 * Binds game rows (icon, title, class, size, support count, hot and new flags, date) for a list
 * shown by IndexFragment, and handles taps on each row's download button. getView fills a new or
 * recycled row from an IndexNewsBean, then tags the button with the game's existing DownloadInfo
 * task or a fresh DownloadProgressHolder. onClick reads that tag back to choose an action. Both
 * methods reach the download tasks and the package cache through the CyouApplication of the
 * fragment's activity, so the fragment must be attached when rows are bound or tapped.
 */
package com.zenlanor.fz.consolegamehelper.main;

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
import com.zenlanor.fz.consolegamehelper.index.bean.IndexNewsBean;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressHolder;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.ImageCache;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;
import java.util.List;

final class IndexRecommendAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
    /**
     * The caller's list is held as is, not copied, and each element is cast to IndexNewsBean in
     * getView.
     */
    private List items;
    private ImageCache imageCache = ImageCache.getInstance();
    /**
     * Owning fragment: its listView is handed to each icon view, and its activity supplies the
     * application object.
     */
    final IndexFragment fragment;
	public IndexRecommendAdapter(IndexFragment fragment, Context context, List list) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.items = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	/**
	 * The item id is just the position, so ids change when the list is reordered.
	 */
	public final long getItemId(int position) {
		return position;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		IndexRecommendViewHolder viewHolder = null;
		IndexNewsBean gameBean = null;
		// A new row is inflated and its views are looked up once into a holder stored as the row's
		// tag. A recycled row only reads that holder back.
		if(convertView == null) {
			viewHolder = new IndexRecommendViewHolder(this, (byte) 0);
			convertView = inflater.inflate(R.layout.index_recommand_item, null);
			viewHolder.iconView = (WebImageView) convertView.findViewById(R.id.index_recommand_item_game_icon);
			viewHolder.iconView.setScrollStateView(fragment.listView);
            viewHolder.updateTimeView = (TextView) convertView.findViewById(R.id.index_recommand_item_update_time);
            viewHolder.newFlagView = (ImageView) convertView.findViewById(R.id.index_recommand_item_isnew);
            viewHolder.hotFlagView = (ImageView) convertView.findViewById(R.id.index_recommand_item_ishot);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.index_recommand_item_strategy_title);
            viewHolder.classInfoView = (TextView) convertView.findViewById(R.id.index_recommand_item_game_class_info);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.index_recommand_item_game_size);
			viewHolder.supportView = (TextView) convertView.findViewById(R.id.index_recommand_item_support);
			viewHolder.downloadButton = (DownloadStateButton) convertView.findViewById(R.id.index_recommand_item_download_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IndexRecommendViewHolder) convertView.getTag();
		}
		// Every field below is set again on each call, because a recycled row still shows the
		// previous game's values.
		gameBean = (IndexNewsBean)items.get(position);	
		
        viewHolder.iconView.displayImage(gameBean.getGameIcon(),false);
        viewHolder.titleView.setText(gameBean.getStrategyTitle());
        viewHolder.classInfoView.setText(gameBean.getClassType());
        viewHolder.supportView.setText(String.valueOf(gameBean.getSupport()));
        viewHolder.sizeView.setText(TextUtil.formatSize(gameBean.getGameSize()));
        viewHolder.hotFlagView.setVisibility(gameBean.isHot() ? View.VISIBLE : View.GONE);
        viewHolder.newFlagView.setVisibility(gameBean.isNew() ? View.VISIBLE : View.GONE);
        viewHolder.updateTimeView.setText(gameBean.getStrategyDate());
        // The adapter itself listens. onClick tells rows apart only through the button's tag,
        // which is set below.
        viewHolder.downloadButton.setOnClickListener(this);
        // The button label is the game_point string filled with the game's point count.
        viewHolder.downloadButton.setText(context.getString(R.string.game_point, Integer.valueOf(gameBean.getPoint())));
        //设置下载状态
        if (gameBean == null || gameBean.getPackageName() == null) {
			// With no package name there is no download state to look up, so the button drops the
			// recycled row's tag and the row is returned as bound so far.
			viewHolder.downloadButton.setTag(null);
			return convertView;
		}
        // getActivity returns null on a detached fragment, so this line needs the fragment
        // attached.
        CyouApplication app= (CyouApplication)fragment.getActivity().getApplicationContext();
        // Tasks are keyed by the hash of package name plus version code, so two versions of one
        // package are separate tasks. The stores are looked up by the package name hash alone.
        String taskKey = gameBean.getPackageName() + gameBean.getVersionCode();
        // For example, package "p" with version code 12 gives the key string "p12", and its
        // hashCode, boxed as an Integer, is the task id.
        DownloadInfo task = app.getDownloadTasks().findTaskById(Integer.valueOf(taskKey.hashCode()));
        GameModel updatableGame = app.getPackageCache().getUpdatableTask(gameBean.getPackageName().hashCode());
        GameModel installedGame = app.getPackageCache().getInstalledTask(gameBean.getPackageName().hashCode());
        // An existing task takes precedence over the cache lookups. The button carries the
        // DownloadInfo, and onClick switches on its state.
        if (task != null) { // Download task
        	viewHolder.downloadButton.setTag(task);
        }
        else if (task == null && gameBean.getPackageName() != null) {
        	DownloadProgressHolder progressHolder = new DownloadProgressHolder(gameBean);
        	// With no task, a fresh holder gets status 8 when an update exists, 5 when only an
        	// installed game is found, else 0. Updatable is checked before installed.
        	if (updatableGame != null) {
        		progressHolder.status = 8;
        	} else if (installedGame != null) {
        		progressHolder.status = 5;
        	} else {
        		progressHolder.status = 0;
        	}
        	viewHolder.downloadButton.setTag(progressHolder);
        }
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Only the download button id is handled; other ids fall through.
		switch (v.getId()) {
		// 下载按钮的点击事件
		case R.id.index_recommand_item_download_btn:
			// A holder tag means no task existed at bind time. The cache is read again on tap, so
			// the action follows the current cache rather than the status stored at bind time: an
			// updatable game is downloaded, an installed game is launched by package name,
			// otherwise the row's own game is downloaded.
			if (v.getTag() instanceof DownloadProgressHolder) {
				GameModel model = (GameModel)(((DownloadProgressHolder)v.getTag()).target);
				CyouApplication app = (CyouApplication)fragment.getActivity().getApplicationContext();
				if (model instanceof GameModel) {
					GameModel updatableGame = app.getPackageCache().getUpdatableTask(model.getPackageName().hashCode());
					GameModel installedGame = app.getPackageCache().getInstalledTask(model.getPackageName().hashCode());
					if (updatableGame != null) {
						app.createDownload(updatableGame,false);
					} else if (installedGame != null) {
						ToolUtil.launchApp(app, installedGame.getPackageName());
					} else {
						app.createDownload(model,false);
					}
				}
				
			} else if (v.getTag() instanceof DownloadInfo) {
				// A task tag dispatches on the task's state. 1, 2 and 9 stop it by id, 4 resumes
				// it, 3 installs the APK at its save path, and 6 shows a toast naming the game.
				// Any other state does nothing.
				DownloadInfo task = (DownloadInfo)v.getTag();
	        	
				CyouApplication app = (CyouApplication)fragment.getActivity().getApplicationContext();
				
	            switch (task.getState()) {
	                case 1:
	                case 2:
	                case 9:
	                    app.stopDownload(task.getId());
	                    break;
	                    
	            	case 4:
	                    app.resumeDownload(task.getId(),false);
	            		break;
	            		
	                case 3:
	                    File apkFile = new File(task.getSavePath());
	                	ToolUtil.installApk(app, apkFile); // 安装
	                    break;
	                    
	                case 6:
	                	// The auto_install_doing text is filled with the task's game name through
	                	// String.format.
	                	ToolUtil.showToast(app, String.format(fragment.getResources().getString(R.string.auto_install_doing), task.getGameName()));
	                	break;
	            }
	            
			}
			
			break;
		}
	}
}
