/*
 * Shows one game's details, screenshots and recommended games, with a three-button bar for
 * download, install, launch, share and comment actions. onAttach reads the game id and builds the
 * loader. onCreateView builds the view once, stores a GameDetailHolder as rootView's tag and
 * starts the detail request; onResult's id-1 branch stores the reply in gameInfo and fills the
 * views. updateDownloadButtons finds the game's download task or installed package, picks the
 * button images and keeps the task as the progress bar's tag. onClick reads that tag back, so the
 * two must test states in the same order. handleMessage reruns updateDownloadButtons when download
 * messages arrive.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.MovieAdapter;
import com.zenlanor.fz.consolegamehelper.gamedetail.adapter.RecommendAdapter;
import com.zenlanor.fz.consolegamehelper.gamedetail.api.GameDetailApi;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.RecommendedGameDetail;
import com.zenlanor.fz.consolegamehelper.gamedetail.parser.RecommendedGameDetailParser;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.IFragmentActivity;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.DialogHelper;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;
import com.zenlanor.fz.consolegamehelper.util.ui.GridViewInScroll;
import com.zenlanor.fz.consolegamehelper.util.ui.MovieLayout;

import java.io.File;
import java.util.ArrayList;

public class FragmentGameDetail extends BaseFragment implements View.OnClickListener,ErrorListener, ResultListener{
	private static final String TAG=FragmentGameDetail.class.getName();
	/**
	 * Comes from the "game_id" argument. It is package-private so the vote listeners can pass it
	 * to the loader.
	 */
	String gameId;
	IFragmentActivity activity;
	private ViewGroup rootView;
	/**
	 * Null until the id-1 reply arrives. The click handlers and updateDownloadButtons do nothing
	 * while it is null.
	 */
	RecommendedGameDetail gameInfo;
	GameDetailApi gameLoader;
	/**
	 * Replaced by the vote listeners on each click. onResult reads whichever parser the latest
	 * vote stored.
	 */
	BooleanParser voteParser;
	
	private RecommendedGameDetailParser detailParser;
	
	private TextView funScoreText, noFunScoreText, versionText, languageText, developersText,
			timeText, classText,featureText;
	TextView introduceText;
	private RelativeLayout funLayout, noFunLayout,introduceLayout;
	ImageView introduceToggle;
	private ArrayList movies;// 截图
	private MovieAdapter movieAdapter;// 截图适配器
	private MovieLayout movieLayout;
	ArrayList recommendGames;// 推荐游戏
	private RecommendAdapter recommendAdapter;
	private GridViewInScroll recommendGrid;
	private DownloadSpeedHandler progressHandler;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.gameId = getArguments().getString("game_id");
		this.activity = (IFragmentActivity) activity;
		gameLoader = new GameDetailApi(activity);
		this.detailParser=new RecommendedGameDetailParser();
	}
	@Override
	public void onClick(View v) {
		// The left button stops a waiting or downloading task (states 1 and 2) and resumes a
		// paused one (state 4). In any other case it shares the game's name and download URL.
		if (v.getId() == R.id.download_left_button) {
			
			if (gameInfo != null && rootView != null) {
				CyouApplication application = (CyouApplication)getActivity().getApplication();

				// The tag is the DownloadInfo or null, as set by updateDownloadButtons. The
				// instanceof tests below are false for null, so they also cover the case where
				// there is no task.
				DownloadInfo task = (DownloadInfo)((GameDetailHolder)rootView.getTag()).progressBar.getTag();

				if (task instanceof DownloadInfo && (task.getState() == 2 || task.getState() == 1)) {
					
					application.stopDownload(task.getId());
				} else if (task instanceof DownloadInfo && task.getState() == 4) {
					
					application.resumeDownload(task.getId(), false);
				} else {
					// 分享。
					
					GameModel game = gameInfo;
					String message = getString(R.string.share_context_1) + game.getGameName() +
						getString(R.string.share_context_2) + game.getDownloadUrl();

					// A plain-text send intent wrapped in a chooser with an empty title, so the
					// user picks the app to share with.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(intent, ""));
				}
			}

		} else if (v.getId() == R.id.download_middle_button) {
			
			// The middle button checks cases in the same order updateDownloadButtons uses to pick
			// its label. A finished task (3) installs and an auto-installing task (6) shows a
			// toast. Otherwise it updates an updatable install, launches an installed one, or
			// starts a new download.
			if (gameInfo != null && rootView != null) {
				CyouApplication application = (CyouApplication)getActivity().getApplication();

				// Both package-cache lookups are keyed on the package name's hashCode alone,
				// whereas the download task is keyed on name plus version code.
				GameModel updatableGame = application.getPackageCache().getUpdatableTask(gameInfo.getPackageName().hashCode());
				GameModel launchGame = application.getPackageCache().getInstalledTask(gameInfo.getPackageName().hashCode());
				DownloadInfo task = (DownloadInfo)((GameDetailHolder)rootView.getTag()).progressBar.getTag();

				if (task instanceof DownloadInfo && task.getState() == 3) {
					
					// 安装任务。
					File file = new File(task.getSavePath());
					// Installs the APK from the path where the finished task saved it.
					ToolUtil.installApk(application, file);
				} else if (task instanceof DownloadInfo && task.getState() == 6) {
					
					// 提示等待安装。
					String tip = application.getResources().getString(R.string.auto_install_doing);
					// The resource is a format string that takes the game name.
					ToolUtil.showToast(application, String.format(tip, task.getGameName()));
				} else if(updatableGame!=null){
					// An update downloads the cached updatable model, not gameInfo.
					application.createDownload(updatableGame, false);
				} else if (launchGame != null) {
					
					// 启动游戏。
					ToolUtil.launchApp(application, launchGame.getPackageName());
				} else {
					// 创建下载任务。
					application.createDownload(gameInfo, false);
				}
			}

		} else if (v.getId() == R.id.download_right_button) {
			
			if (gameInfo != null && rootView != null) {
				DownloadInfo task = (DownloadInfo)((GameDetailHolder)rootView.getTag()).progressBar.getTag();

				// For a waiting, downloading or paused task, the right button asks before
				// cancelling. CancelDownloadListener cancels on OK, and DismissDialogListener only
				// closes the dialog.
				if (task instanceof DownloadInfo && (task.getState() == 2 || task.getState() == 4 || task.getState() == 1)) {
					
					CyouApplication application = (CyouApplication)getActivity().getApplication();
					// The dialog is built on the application's getContext(); when that is null, no
					// dialog is shown.
					if(application.getContext() != null)
					{
						DialogInterface.OnClickListener okListener = new CancelDownloadListener(this, application, task);
						DialogInterface.OnClickListener cancelListener=new DismissDialogListener(this);
						DialogHelper.createDialog(application.getContext(),
										application.getResources().getString(R.string.title_tip),
										application.getResources().getString(R.string.download_all_cancel),
										application.getResources().getString(R.string.ok),
										application.getResources().getString(R.string.cancel),
										okListener,cancelListener).show();
					}
					
				} else {
					// 参与评论。
					IFragmentActivity act=activity;
					// In every other case the right button opens the comment dialog, which closes
					// on back or on an outside touch. DiscussSendListener checks and sends the
					// text when its send button is tapped.
					final Dialog dialog = new Dialog(act, R.style.dialog);
			        dialog.setCancelable(true);
			        dialog.setCanceledOnTouchOutside(true);
			        View dialogView = View.inflate(act, R.layout.discuss_dialog, null);
			        final EditText discussText= (EditText) dialogView.findViewById(R.id.etDialogDiscuss);
			        dialogView.findViewById(R.id.btnDialogSendDiscuss).setOnClickListener(new DiscussSendListener(this, discussText,act,dialog));
			        dialog.setContentView(dialogView);
					dialog.show();
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Log.i(TAG, "onCreateView");
		// The view is built only once and reused whenever the fragment's view is recreated. The
		// else branch first detaches it from its old parent, if it still has one, since a view can
		// have only one parent.
		if(rootView==null)
		{
			// These two lists are the ones the adapters are built on. onResult later appends to
			// these same objects, so they must not be replaced after this point.
			movies = new ArrayList();
			rootView = (ViewGroup)inflater.inflate(R.layout.fragment_gamedetail, null);
			movieLayout=(MovieLayout)rootView.findViewById(R.id.movieLayout);
			movieAdapter=new MovieAdapter(activity,movies);
			funLayout = (RelativeLayout)rootView.findViewById(R.id.funLayout);
			noFunLayout = (RelativeLayout)rootView.findViewById(R.id.nofunLayout);
			funScoreText = (TextView)rootView.findViewById(R.id.tvFunScore);
			noFunScoreText = (TextView)rootView.findViewById(R.id.tvNoFunScore);
			versionText=(TextView)rootView.findViewById(R.id.tvGameVersion);
			languageText=(TextView)rootView.findViewById(R.id.tvGamelanguage);
			developersText=(TextView)rootView.findViewById(R.id.tvGamedevelopers);
			timeText=(TextView)rootView.findViewById(R.id.tvGametime);
			classText=(TextView)rootView.findViewById(R.id.tvGameclass);
			featureText=(TextView)rootView.findViewById(R.id.tvGamefeature);
			introduceLayout=(RelativeLayout)rootView.findViewById(R.id.relaLayoutShowGameIntroduce);
			introduceText=(TextView)rootView.findViewById(R.id.tvShowGameIntroduce);
			introduceToggle=(ImageView)rootView.findViewById(R.id.ivShowGameIntroduce);
			recommendGrid=(GridViewInScroll)rootView.findViewById(R.id.gridview);
			recommendGames = new ArrayList();
	        recommendAdapter = new RecommendAdapter(activity, recommendGames);
	        recommendGrid.setAdapter(recommendAdapter);
			// Each listener gets this fragment and works through its package-private fields.
			funLayout.setOnClickListener(new VoteLikeListener(this));
			noFunLayout.setOnClickListener(new VoteDislikeListener(this));
			introduceLayout.setOnClickListener(new IntroduceToggleListener(this));
			recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this));
			
			// The holder is stored as rootView's tag further down. onClick and
			// updateDownloadButtons get the buttons and progress views from it.
			GameDetailHolder holder = new GameDetailHolder(this);
			holder.leftButton = (ImageButton)rootView.findViewById(R.id.download_left_button);
			holder.rightButton = (ImageButton)rootView.findViewById(R.id.download_right_button);
			holder.middleButton = (LinearLayout)rootView.findViewById(R.id.download_middle_button);
			holder.progressLayout = (RelativeLayout)rootView.findViewById(R.id.progressLayout);
			
			holder.progressBar = (DownloadProgressBar)rootView.findViewById(R.id.downloadProgressBar);
			holder.gameSizeView = (TextView)rootView.findViewById(R.id.gameSizeText);
			holder.stateView = (TextView)rootView.findViewById(R.id.downloadStateText);
			holder.sizeView = (TextView)rootView.findViewById(R.id.downloadSize);
			holder.speedView = (TextView)rootView.findViewById(R.id.downloadSpeed);

			holder.leftButton.setOnClickListener(this);
			holder.rightButton.setOnClickListener(this);
			holder.middleButton.setOnClickListener(this);
			
			// This call returns at once while gameInfo is null. It runs again once the detail
			// reply arrives.
			updateDownloadButtons();
			// The speed handler gets the progress layout and receives its first message, 0, after
			// 800 ms.
			progressHandler=new DownloadSpeedHandler(holder.progressLayout);
			progressHandler.sendEmptyMessageDelayed(0, 800L);
			rootView.setTag(holder);
			// With destroyed false, the loading state is reset to 0; otherwise the saved loadState
			// is shown again.
			if (destroyed == false) {
				showState(rootView, 0, null);
				loadState = 0;
			} else {
				showState(rootView, loadState, null);
			}
			// This fragment is passed as both result and error listener, so the reply reaches
			// onResult or onError.
			gameLoader.loadGameExtra(gameId, detailParser, this, this);
		}else if(rootView.getParent() != null)
		{
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public final void loadData() 
	{	
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		// Id 1 is the detail request; its failure shows state 1 only when autoLoad is set. Ids 2
		// and 3 are the like and dislike votes, which only show a toast.
		switch(request.getRequestId())
		{
		case 1:
			Log.i(TAG, "introduce onError");
			if(autoLoad) 
			{
				showState(rootView, 1, request);
				loadState = 1;
			}
			break;
		case 2:
		case 3:
			Log.i(TAG, "favorite  onError");
			ToolUtil.showToast(activity,  getString(R.string.network_limit_content));
			break;
		}
		
	}
	
	@Override
	public final void onResult(Object obj, HttpResponse response) 
	{
		boolean expanded;
		int funscore;
		// Uses the same ids as onError. Id 1 stores the detail and fills the texts, the lists and
		// the buttons; ids 2 and 3 handle vote replies.
		switch(response.getRequestId())
		{
		case 1:
			gameInfo = (RecommendedGameDetail)obj;
			// Appending "" turns the score into a string for the format argument.
			funScoreText.setText(getResources().getString(R.string.game_fun_value, gameInfo.getFunScore()+""));
			noFunScoreText.setText(getResources().getString(R.string.game_nofun_value, gameInfo.getNotFunScore()+""));
			versionText.setText(getResources().getString(R.string.gameversion, gameInfo.getVersion()));
			languageText.setText(getResources().getString(R.string.gamelanguage, gameInfo.getGameLang()));
			developersText.setText(getResources().getString(R.string.gamedevelopers, gameInfo.getDeveloperCompany()));
			// The publish time is multiplied by 1000 before formatting; for example, 1400000000
			// becomes 1400000000000.
			timeText.setText(getResources().getString(R.string.gametime,ToolUtil.formatTime((Long.valueOf(gameInfo.getGamePubTime()).longValue()*1000),"yyyy-MM-dd")));
			classText.setText(getResources().getString(R.string.gameclass, gameInfo.getCategoryName()));
			featureText.setText(getResources().getString(R.string.gamefeature, gameInfo.getGameStatus()));
			// The intro follows the toggle's current state: when it is not selected, the text is
			// truncated and "..." is appended. IntroduceToggleListener uses the same rule.
			expanded=introduceToggle.isSelected();
			String intro=Html.fromHtml(gameInfo.getIntroduce()).toString().trim();
			if (!expanded){
				intro = TextUtil.truncate(intro);
				intro+="...";
			}
			introduceText.setText(intro);
			// Results are appended to the lists; the lists are not cleared first.
			movies.addAll(gameInfo.getScreenshotsSmall());
			movieLayout.bindAdapter(movieAdapter, gameInfo.getScreenshots());
			recommendGames.addAll(gameInfo.getRecommends());
			recommendAdapter.notifyDataSetChanged();
			// loadState records the state just shown, which onCreateView shows again when
			// destroyed is set.
			showState(rootView, 2, null);
			loadState = 2;
			// gameInfo is now set, so the buttons get their real state.
			updateDownloadButtons();
			break;
		case 2:
			// When the parser the vote listener created reports not ready, its text is shown and
			// no count changes.
			if(!voteParser.isReady())
			{
				ToolUtil.showToast(activity, voteParser.getText());
				return;
			}
			if((Boolean)obj)
			{
				View riseView= activity.findViewById(R.id.tvLikeRise);
				riseView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.up_out));
				// The shown count is the loaded score plus one. For example, a loaded 41 shows 42,
				// while gameInfo keeps 41.
				funscore=gameInfo.getFunScore()+1;
				funScoreText.setText(getResources().getString(R.string.game_fun_value, funscore+""));
				ToolUtil.showToast(activity, getString(R.string.vote_success));
			}
			break;
		case 3:
			if(!voteParser.isReady())
			{
				ToolUtil.showToast(activity, voteParser.getText());
				return;
			}
			if((Boolean)obj)
			{
				// Same steps as the like branch, applied to the dislike view and count.
				View riseView= activity.findViewById(R.id.tvUnLikeRise);
				riseView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.up_out));
				funscore=gameInfo.getNotFunScore()+1;
				noFunScoreText.setText(getResources().getString(R.string.game_nofun_value, funscore+""));
				ToolUtil.showToast(activity, getString(R.string.vote_success));
			}
			break;
		}
		
	}
	
	/**
	 * Checks, in order, a download task for this exact version, an updatable install, an installed
	 * package, and otherwise a plain download. This order must match the middle button's branches
	 * in onClick.
	 */
	private void updateDownloadButtons() {
		if (gameInfo != null && rootView != null) {
			CyouApplication application = (CyouApplication)getActivity().getApplication();

			GameDetailHolder holder = (GameDetailHolder)rootView.getTag();
			// Clearing the tag first means no stale task remains when the lookup below finds none.
			holder.progressBar.setTag(null);
			// The task key is the hash of the package name joined with the version code. For
			// example, "com.example.game" with version code 12 hashes the string
			// "com.example.game12".
			int pkgVercode=(gameInfo.getPackageName()+ gameInfo.getVersionCode()).hashCode();
			DownloadInfo task = ((CyouApplication)getActivity().getApplication()).getDownloadTasks().findTaskById(Integer.valueOf(pkgVercode));
			GameModel updatableGame  = application.getPackageCache().getUpdatableTask(gameInfo.getPackageName().hashCode());
			GameModel launchGame = application.getPackageCache().getInstalledTask(gameInfo.getPackageName().hashCode());
			
			// A task in a state that matches no branch below, such as 5, leaves the views as they
			// were, although the tag still holds the task.
			if (task instanceof DownloadInfo) {
				
		
				int state = task.getState();
				holder.progressBar.setTag(task);

				// 下载完成
				if (state == 3) {
					holder.progressLayout.setVisibility(View.GONE);
					holder.middleButton.setVisibility(View.VISIBLE);
					holder.stateView.setText(R.string.d_install);	
					holder.leftButton.setImageResource(R.drawable.share_btn);
					holder.rightButton.setImageResource(R.drawable.discuss_btn);
				}
				// 等待或下载中
				else if (state == 2 || state == 1) {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.middleButton.setVisibility(View.GONE);
					
					holder.leftButton.setImageResource(R.drawable.download_detail_stop_btn);
					holder.rightButton.setImageResource(R.drawable.download_detail_cancel_btn);
				}
				// 暂停
				else if (state == 4) {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.middleButton.setVisibility(View.GONE);
					
					holder.leftButton.setImageResource(R.drawable.download_detail_goon_btn);
					holder.rightButton.setImageResource(R.drawable.download_detail_cancel_btn);
				}
				// 自动安装中
				else if (state == 6) {
					holder.progressLayout.setVisibility(View.GONE);
					holder.middleButton.setVisibility(View.VISIBLE);
					holder.stateView.setText(R.string.d_installing);	
					holder.leftButton.setImageResource(R.drawable.share_btn);
					holder.rightButton.setImageResource(R.drawable.discuss_btn);
				}
			}else if(updatableGame!=null){
				holder.progressLayout.setVisibility(View.GONE);
				holder.middleButton.setVisibility(View.VISIBLE);
				holder.stateView.setText(R.string.d_update);	
				holder.leftButton.setImageResource(R.drawable.share_btn);
				holder.rightButton.setImageResource(R.drawable.discuss_btn);
			}else if (launchGame != null) {
				holder.progressLayout.setVisibility(View.GONE);
				holder.middleButton.setVisibility(View.VISIBLE);
				holder.stateView.setText(R.string.d_launch);
				holder.leftButton.setImageResource(R.drawable.share_btn);
				holder.rightButton.setImageResource(R.drawable.discuss_btn);
			}

			else {
				holder.progressLayout.setVisibility(View.GONE);
				holder.middleButton.setVisibility(View.VISIBLE);
				holder.stateView.setText(R.string.d_download);
				holder.leftButton.setImageResource(R.drawable.share_btn);
				holder.rightButton.setImageResource(R.drawable.discuss_btn);
			}

			// The size text is set only for a non-zero size; otherwise the earlier text stays.
			if (gameInfo.getGameSize() != 0L) {
				String total = TextUtil.formatSize(gameInfo.getGameSize());
				total = "(" + total + ")";
				holder.gameSizeView.setText(total);
			}

			if (task instanceof DownloadInfo ) {
				// The text reads current/total. When the task's file size is 0, the game's listed
				// size is used as the total instead.
				String total = TextUtil.formatSize(task.getFileSize() == 0 ? gameInfo.getGameSize() : task.getFileSize());
				String current = TextUtil.formatSize(task.getDownloadSize());
				holder.sizeView.setText(current + "/" + total);
			}
		}
	}
	@Override
	public final void handleMessage(Message m) {
		switch(m.what){
		case 0:
		case 1008:
		case 1009:
			if(gameInfo!=null){
				updateDownloadButtons();
			}
			break;
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
		case 1007:
		case 1010:
		case 1011:
		case 1012:
			DownloadInfo d=(DownloadInfo)m.obj;
			if(d instanceof DownloadInfo && gameInfo!=null){
				updateDownloadButtons();	
			}
			break;
		}
	}
}
