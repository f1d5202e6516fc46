/*
 * Lottery tab that shows either the user's nickname, score and avatar or a login prompt. It also
 * shows a rotating winners banner and buttons for login, scratching, logout, my awards and rules.
 * Three requests share onResult and onError by id: 1 is the profile, sent on each resume when an
 * account exists; 2 is a draw from sendAward; 3 is the winners news, sent once when the view is
 * first built. onAttach creates the senders from the host activity, before onCreateView and
 * onResume need them. After the first non-empty winners reply a Timer runs pollTask, and onDestroy
 * cancels both.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.storage.Account;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.login.factory.ExtUserInfoFactory;
import com.zenlanor.fz.consolegamehelper.login.request.ProfileUpdateRequest;
import com.zenlanor.fz.consolegamehelper.login.userinfo.ExtUserInfoBean;
import com.zenlanor.fz.consolegamehelper.lottery.LotteryActivity;
import com.zenlanor.fz.consolegamehelper.lottery.model.LotteryKind;
import com.zenlanor.fz.consolegamehelper.lottery.model.Winner;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryAwardRequest;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryNewsRequest;
import com.zenlanor.fz.consolegamehelper.lottery.sender.LotteryNewsSender;
import com.zenlanor.fz.consolegamehelper.lottery.sender.LotterySendSender;
import com.zenlanor.fz.consolegamehelper.util.IFragmentActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LotteryFragment
    extends BaseFragment
    implements ResultListener {

	private static final String TAG = LotteryFragment.class.getName();

	/**
	 * Host cast in onAttach; it must implement IFragmentActivity, and it is used as both the
	 * context for toasts and prefs and the senders' host.
	 */
	IFragmentActivity activity;
	private ViewGroup rootView;

	RelativeLayout noLoginLayout;
	RelativeLayout yetLoginLayout;
	private LinearLayout loginLayout;
	private LinearLayout goScratchLayout;

	private TextView nicknameText;
	private TextView scoreText;

	private WebImageView headImage;

	private LinearLayout logoutLayout;

	private LinearLayout myAwardLayout;

	private LinearLayout ruleLayout;

	private Account userInfo;

	/**
	 * A new parser is made on each resume; case 1 of onResult reads its readiness, state and text.
	 */
	private ExtUserInfoFactory profileRequest;

	private ProfileUpdateRequest profileSender;

	/**
	 * Replaced by every sendAward call, so case 2 reads the state of the latest draw.
	 */
	LotteryAwardRequest awardRequest;

	private LotteryNewsRequest newsRequest;

	LotterySendSender awardSender;

	private LotteryNewsSender newsSender;

	/**
	 * Filled from the news reply; winnerIndex picks the entry shown and starts at 0.
	 */
	ArrayList winners;
	int winnerIndex = 0;
	TextView winnersText;
	TextView winnerTimeText;
	RelativeLayout winnerView;
	/**
	 * Cancelled and nulled in onDestroy.
	 */
	private Timer timer = new Timer();

	/**
	 * Loaded in onAttach, once the host activity is available.
	 */
	Animation translateAnim;

	/**
	 * Created with this fragment, scheduled in onResult after a non-empty winners reply, and
	 * cancelled in onDestroy.
	 */
	TimerTask pollTask = new LotteryTickTask(this);

	/**
	 * Built with this fragment at construction.
	 */
	final Handler handler = new LotteryHandler(this);

	// 发送抽奖请求
	void sendAward() {
		// A fresh parser per draw keeps one draw's state separate from the next; this fragment
		// serves as both result and error listener.
		awardRequest = new LotteryAwardRequest();
		awardSender.send(awardRequest, this, this);
	}

	@Override
	public final void loadData() {}

	@Override
	public final void onResult(final Object model, final HttpResponse response) {

		// Routes by the response id set by each sender: 1 profile, 2 draw, 3 winners news.
		switch (response.getRequestId()) {
		case 1:
			// A ready parser with state 0 fills the profile, and a ready one with any other state
			// changes nothing. A parser that is not ready toasts its text and shows the login
			// prompt, and on state 500 it also clears the stored account.
			if (profileRequest.isReady()) {
				if (profileRequest.getState() == 0) {
					final ExtUserInfoBean extUserBean = (ExtUserInfoBean) model;
					if (extUserBean != null) {
						if (extUserBean.getNickName() != null) {
							nicknameText.setText(extUserBean.getNickName());

							// The nickname is also saved under config_discuss_username in the
							// private discuss_config prefs; commit writes it synchronously.
							final SharedPreferences discussSharedPreferences = activity
							    .getSharedPreferences("discuss_config", Activity.MODE_PRIVATE);
							final Editor editor = discussSharedPreferences.edit();
							editor.putString("config_discuss_username",
							    extUserBean.getNickName()).commit();
						}
						scoreText.setText("机分:" + extUserBean.getScore());
						// The avatar is first reset to the logo and then replaced when the user
						// has an image, so a missing image shows the logo, not an earlier picture.
						headImage.displayImageWithRes(null, false, R.drawable.logo,
						    R.drawable.logo);
						if (extUserBean.getImage() != null) {
							headImage.displayImage(extUserBean.getImage(), true);
						}
					}
					// The layouts are swapped only while the login prompt is showing, so a visible
					// profile view is left alone.
					if (noLoginLayout.getVisibility() == View.VISIBLE) {
						noLoginLayout.setVisibility(View.GONE);
						yetLoginLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				ToolUtil.showToast(activity, profileRequest.getText());
				noLoginLayout.setVisibility(View.VISIBLE);
				yetLoginLayout.setVisibility(View.GONE);

				if (profileRequest.getState() == 500) {
					AccountManager.clearAccount(activity);
				}
			}
			break;

		case 2:
			// errno always carries the state. States 13 or 15 only toast the server text. State 0
			// opens LotteryActivity with the award name, and state 11 opens it without the bundle.
			// Any other state does nothing.
			final Bundle bundle = new Bundle();
			bundle.putInt("errno", awardRequest.getState());
			if (awardRequest.getState() == 13 || awardRequest.getState() == 15) {
				ToolUtil.showToast(activity, awardRequest.getText());
			} else if (awardRequest.getState() == 0) {
				final LotteryKind award = (LotteryKind) model;
				bundle.putString("award", award.getName());
				ToolUtil.startActivity(activity, LotteryActivity.class, bundle);
			} else if (awardRequest.getState() == 11) {
				ToolUtil.startActivity(activity, LotteryActivity.class);
			}
			break;

		case 3:
			// A news parser that is not ready shows its own text, reached here through the
			// response's request.
			if (!this.newsRequest.isReady()) {
				ToolUtil.showToast(activity, response.getRequest().getParser().getText());
			} else {
				if (this.newsRequest.getState() == 0) {
					// Each reply builds a new list. When it is non-empty, the entry at winnerIndex
					// shows at once and the timer runs pollTask first after 2000 ms, then every
					// 5000 ms.
					winners = new ArrayList();
					winners.addAll((ModelList) model);
					if (winners.size() > 0) {
						winnersText
						    .setText(((Winner) winners.get(winnerIndex)).getContent()
						        .toString());
						winnerTimeText.setText(((Winner) winners.get(winnerIndex))
						    .getTime());
						timer.schedule(pollTask, 2000, 5000);
					}
				}
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returning result 1 runs the scratch action again through its click
		// listener, which needs the logged-in layout; onResume then loads the profile into it.
		if (requestCode == 1) {
			if (resultCode == 1) {
				noLoginLayout.setVisibility(View.GONE);
				yetLoginLayout.setVisibility(View.VISIBLE);
				goScratchLayout.performClick();
			}
		}
	}

	@Override
	public void onAttach(final Activity activity) {
		Log.i(TAG, "onAttach");
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement IFragmentActivity.
		this.activity = (IFragmentActivity) activity;
		// The senders are built here from the host, so onCreateView and onResume can send as soon
		// as they run.
		this.profileSender = new ProfileUpdateRequest(this.activity);
		this.awardSender = new LotterySendSender(this.activity);
		this.newsSender = new LotteryNewsSender(this.activity);
		translateAnim = AnimationUtils.loadAnimation(this.activity,
		    R.anim.translate);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// The view and the news request are set up only the first time; a cached root is detached
		// from its old parent and returned without refetching.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_lottery,
			    null);

			loginLayout = (LinearLayout) rootView
			    .findViewById(R.id.linearLayoutLogin);
			noLoginLayout = (RelativeLayout) rootView
			    .findViewById(R.id.relativeLayoutNoLogin);
			yetLoginLayout = (RelativeLayout) rootView
			    .findViewById(R.id.relativeLayoutYetLogin);
			goScratchLayout = (LinearLayout) rootView
			    .findViewById(R.id.linearGoScratch);
			nicknameText = (TextView) rootView.findViewById(R.id.tvUserNickname);
			scoreText = (TextView) rootView.findViewById(R.id.tvUserScore);
			winnersText = (TextView) rootView.findViewById(R.id.tvWinners);
			winnerTimeText = (TextView) rootView.findViewById(R.id.tvWinnerTime);
			winnerView = (RelativeLayout) rootView.findViewById(R.id.viewShowWinner);
			headImage = (WebImageView) rootView.findViewById(R.id.webivUserHead);
			logoutLayout = (LinearLayout) rootView.findViewById(R.id.linearLogout);
			myAwardLayout = (LinearLayout) rootView.findViewById(R.id.linearMyAward);
			ruleLayout = (LinearLayout) rootView.findViewById(R.id.linearIntegralRule);

			// Sent once per built view; its reply arrives under id 3.
			this.newsRequest = new LotteryNewsRequest();
			this.newsSender.sendNews(newsRequest, this, this);
			// Each click listener gets this fragment; the onActivityResult path depends on
			// goScratchLayout's listener being attached here.
			loginLayout.setOnClickListener(new LotteryLoginClickListener(this));
			goScratchLayout
			    .setOnClickListener(new LotteryExchangeClickListener(this));
			logoutLayout.setOnClickListener(new LogoutClickListener(this));
			myAwardLayout.setOnClickListener(new MyAwardClickListener(this));
			ruleLayout.setOnClickListener(new IntegralRuleClickListener(this));
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// The timer and the task are both cancelled and nulled, so no banner tick runs after the
		// fragment is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onError(final HttpRequest request, final HttpResponse response) {
		// All three request ids show the same network-limit toast; other ids are ignored.
		switch (request.getRequestId()) {
		case 1:
		case 2:
		case 3:
			ToolUtil.showToast(activity, getString(R.string.network_limit_content));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		// The account is read again on each resume. With an account, a new profile parser is sent
		// and case 1 updates the view. Without one, the login prompt shows at once.
		this.userInfo = AccountManager.getAccount(activity);
		if (userInfo != null) {
			this.profileRequest = new ExtUserInfoFactory();
			this.profileSender.sendProfileUpdate(profileRequest, this, this);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			yetLoginLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart");
		super.onStart();
	}

}
