/*
 * Shows one strategy article in a WebView, with a bar below it for the game the article belongs
 * to. onCreate validates strategy_id and game_id, loads the article URL, stores the bar's views in
 * a StrategyViewHolder on downloadLayout, and requests the game details. onResult stores those
 * details in gameInfo, and updateViews fills the bar from them. The type of the download button's
 * tag, set by updateViews, decides what onClick does. StrategyWebViewClient and
 * StrategyReloadListener share loadError, strategyUrl, strategyWebView and gameId with this class.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.GameDetailParser;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.GameDetailApi;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.ImageOpener;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.config.UrlBuilder;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.WebViewActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadItem;
import com.zenlanor.fz.consolegamehelper.util.ui.StrategyDownloadButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;

/**
 * 攻略详情页面
 */
public class StrategyActivity extends WebViewActivity implements View.OnClickListener,ResultListener {

	private RelativeLayout downloadLayout;
	private GameDetailApi loader;
	private GameDetailParser detailParser;

	/**
	 * Zero means the id is missing; onCreate finishes when it is 0.
	 */
	private long strategyId;
	private String strategyName;
	private GameDetail gameInfo;
	/**
	 * Read from the intent and reused by StrategyReloadListener to reload the game details.
	 */
	String gameId;
	WebView strategyWebView;
	private WebViewClient strategyWebViewClient;
	/**
	 * Set by StrategyWebViewClient on a page error and cleared by StrategyReloadListener; while it
	 * is true, a finished load leaves the error view shown.
	 */
	boolean loadError=false;
	/**
	 * Built once in onCreate and reloaded unchanged by StrategyReloadListener.
	 */
	String strategyUrl;

	@Override
	public void onClick(View view){
		if(view.getId() == R.id.downloadButton){
			// A DownloadItem tag means that updateViews found no download task for the game.
			if(view.getTag() instanceof DownloadItem){
				GameModel gameModel=(GameModel) ((DownloadItem) view.getTag()).data;
				CyouApplication app=(CyouApplication) getActivity().getApplicationContext();
				// instanceof is false for null, so a DownloadItem without data does nothing.
				if(gameModel instanceof GameModel){
					// Both lookups use only the package name hash. An update wins over an installed
					// game; with neither, a new download starts.
					GameModel updatableGame=app.getPackageCache().getUpdatableTask(gameModel.getPackageName().hashCode());
					GameModel installedGame=app.getPackageCache().getInstalledTask(gameModel.getPackageName().hashCode());
					if(updatableGame != null){
						app.createDownload(updatableGame,false);
					}else if(installedGame != null){
						ToolUtil.launchApp(app,installedGame.getPackageName());
					}else{
						app.createDownload(gameModel,false);
					}
				}
			}else if(view.getTag() instanceof DownloadInfo){
				DownloadInfo download=(DownloadInfo) view.getTag();
				CyouApplication app=(CyouApplication) getActivity().getApplicationContext();
				// Only states 1, 2, 3, 4, 6 and 9 act; any other state leaves the click with no
				// effect.
				switch(download.getState()){
					case 1:
					case 2:
					case 9:
						app.stopDownload(download.getId());
						break;
					case 3:
						ToolUtil.installApk(app,new File(download.getSavePath()));
						break;
					case 4:
						app.resumeDownload(download.getId(),false);
						break;
					case 6:// installing
						ToolUtil.showToast(app,String.format(getResources().getString(R.string.auto_install_doing),download.getGameName()));
						break;
					default:
						break;
				}
			}
		}else if(view.getId() == R.id.detailLayout){
			// Nothing opens until the game details have loaded.
			if(gameInfo != null){
				Intent intent=new Intent(this,GameDetailActivity.class);
				// game_id and game_name are the extras GameDetailActivity requires; with no
				// detail_index, that activity opens on its detail tab.
				intent.putExtra("game_id",gameInfo.getGameId());
				intent.putExtra("game_name",gameInfo.getGameName());
				intent.putExtra("game_icon",gameInfo.getGameIcon());
				intent.putExtra("strategy_no_history",true);
				// The detail screen is not kept in the back stack once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_activity);
		// Shown first, so the loading view covers the screen until StrategyWebViewClient reports
		// that the page finished or failed.
		showLoading();
		strategyId=getIntent().getLongExtra("strategy_id",0);
		gameId=getIntent().getStringExtra("game_id");
		strategyName=getIntent().getStringExtra("strategy_name");
		TitleView title=(TitleView) findViewById(R.id.global_title);
		if(strategyName != null){
			title.setLeftTitle(strategyName);
		}
		if(strategyId == 0||gameId == null){
			ToolUtil.showToast(this,getString(R.string.strategy_parameter_illegal));
			finish();
			return;
		}
		strategyWebViewClient=new StrategyWebViewClient(this);
		strategyWebView=(WebView) findViewById(R.id.webviewGrategy);
		strategyWebView.setWebViewClient(strategyWebViewClient);
		strategyWebView.clearCache(true);
		strategyWebView.getSettings().setDefaultTextEncodingName("utf-8");
		strategyWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes ImageOpener to the page's scripts under the name "hook".
		strategyWebView.addJavascriptInterface(new ImageOpener(this,new Handler()),"hook");
		// Economization on gives lazy=1 and off gives 0; this value is used only when not on
		// Wi-Fi.
		int lazyLoad=ConfigStore.getInstance(this).getEconomization() ? 1 : 0;
		// For example, strategyId 42 on a mobile network with economization on gives the detail
		// URL plus "?id=42&lazy=1&width=250"; on Wi-Fi the same id gives lazy=0.
		if(NetworkUtil.getNetType(this) == ConnectivityManager.TYPE_WIFI){
			strategyUrl=UrlBuilder.getStrategyDetailUrl(this) + "?id=" + strategyId + "&lazy=" + 0 + "&width=" + 250;
		}else{
			strategyUrl=UrlBuilder.getStrategyDetailUrl(this) + "?id=" + strategyId + "&lazy=" + lazyLoad + "&width=" + 250;
		}
		if(strategyUrl != null){
			strategyWebView.loadUrl(strategyUrl);
		}
		downloadLayout=(RelativeLayout) findViewById(R.id.downloadLayout);
		StrategyViewHolder holder=new StrategyViewHolder(this);
		holder.iconView=(WebImageView) findViewById(R.id.iconImageView);
		holder.detailLayout=(RelativeLayout) findViewById(R.id.detailLayout);
		holder.downloadButton=(StrategyDownloadButton) findViewById(R.id.downloadButton);
		holder.creditsText=(TextView) findViewById(R.id.gameCreditsText);
		holder.nameText=(TextView) findViewById(R.id.gameNameText);
		holder.sizeText=(TextView) findViewById(R.id.gameSizeText);
		holder.classText=(TextView) findViewById(R.id.gameClassisText);
		holder.detailLayout.setOnClickListener(this);
		holder.downloadButton.setOnClickListener(this);
		// updateViews reads the holder back from this tag.
		downloadLayout.setTag(holder);
		// Does nothing until gameInfo arrives from loadStrategy.
		updateViews();
		loadStrategy(gameId);
	}

	void loadStrategy(String id){
		// A new loader and parser are made on every call, including reloads, so onResult checks
		// the parser of the latest request.
		loader=new GameDetailApi(this);
		detailParser=new GameDetailParser();
		// 加载攻略
		HttpRequest request=loader.loadGameDetail(id,2,detailParser,this,this);
		getHelper().addRequest(request);
	}

	@Override
	public void onError(HttpRequest request,HttpResponse response){}

	@Override
	public final void onResult(Object result,HttpResponse response){
		// Only request id 2 stores a result; any other id falls through to updateViews with
		// gameInfo unchanged.
		switch(response.getRequestId()){
			case 2:
				// 攻略
				if(!detailParser.isReady()){
					getHelper().showError(response.getRequest());
					return;
				}
				gameInfo=(GameDetail) result;
				break;
		}
		updateViews();
	}

	// 需更新的控件
	private void updateViews(){
		if(gameInfo != null && downloadLayout != null){
			StrategyViewHolder holder=(StrategyViewHolder) downloadLayout.getTag();
			// The point value is turned into a string before it goes into the credits format.
			holder.creditsText.setText(getResources().getString(R.string.credits,""+gameInfo.getPoint()));
			holder.nameText.setText(gameInfo.getGameName());
			holder.sizeText.setText(TextUtil.formatSize(gameInfo.getGameSize()));
			holder.classText.setText(gameInfo.getCategoryName());
			CyouApplication app=(CyouApplication) getActivity().getApplicationContext();
			Object downloadItem;
			// The task key hashes the package name and version code joined as text; for example,
			// "a.b" and 3 hash "a.b3". The package cache lookups below use the package name hash
			// alone.
			int id=(gameInfo.getPackageName() + gameInfo.getVersionCode()).hashCode();
			DownloadInfo downloadInfo=app.getDownloadTasks().findTaskById(Integer.valueOf(id));
			GameModel updatableGame=app.getPackageCache().getUpdatableTask(gameInfo.getPackageName().hashCode());
			GameModel installedGame=app.getPackageCache().getInstalledTask(gameInfo.getPackageName().hashCode());
			// An existing task is shown as is; otherwise the state is 8 if an update exists, 5 if
			// installed, else 0.
			if(downloadInfo == null){
				DownloadItem item=new DownloadItem(gameInfo);
				downloadItem=item;
				if(updatableGame != null){
					item.state=8;
				}else if(installedGame != null){
					item.state=5;
				}else{
					item.state=0;
				}
			}else{
				downloadItem=downloadInfo;
			}
			// onClick reads this tag: a DownloadInfo runs the task-state actions, while a
			// DownloadItem starts an update, launches the game, or starts a new download.
			holder.downloadButton.setTag(downloadItem);
			holder.iconView.displayImage(gameInfo.getGameIcon(),false);
		}
	}

	/** 加载中页面显示 **/
	final void showLoading(){
		// StrategyWebViewClient switches these three views back when the page finishes or fails.
		findViewById(R.id.global_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.global_container).setVisibility(View.GONE);
		findViewById(R.id.global_error).setVisibility(View.GONE);
	}

	@Override
	protected final void handleMessage(Message message){
		switch(message.what){
			case 0:
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
			case 1012:
			case 1101:
			case 1102:
			case 1103:
				// These are the same message codes that GameDetailActivity passes on to its
				// fragments; here each one refreshes the bar from the current download and package
				// state.
				updateViews();
				break;
			default:
				break;
		}
	}
}
