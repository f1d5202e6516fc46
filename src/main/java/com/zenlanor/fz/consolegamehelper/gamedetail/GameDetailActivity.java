/*
 * Hosts three game pages (discuss, detail and strategy) in a tabbed pager for the game named by
 * the launching intent's extras. onCreate registers DiscussNumReceiver first and checks that
 * game_name and game_id are present. It then builds the fragments, which share the same extras,
 * and wires up the adapter, tab strip and title. handleMessage passes chosen message codes on to
 * the attached fragments, and onDestroy unregisters the receiver.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.FragmentDiscuss;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.FragmentGameDetail;
import com.zenlanor.fz.consolegamehelper.gamedetail.fragment.FragmentGameStrategy;
import com.zenlanor.fz.consolegamehelper.util.IFragmentActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragmentAdapter;
import com.zenlanor.fz.consolegamehelper.util.ui.CustomViewPager;
import com.zenlanor.fz.consolegamehelper.util.ui.ViewPagerTab;

import java.util.ArrayList;

/**
 * 游戏详情页面
 */
public class GameDetailActivity extends IFragmentActivity {

	ViewPagerTab tabs;
	/**
	 * The order of the fragments fixes the tab positions (0 discuss, 1 detail, 2 strategy), which
	 * match the order of the tab titles.
	 */
	ArrayList fragments=new ArrayList();
	private BaseFragmentAdapter adapter;
	private CustomViewPager viewPager;
	/**
	 * Created with the activity, registered in onCreate, and set to null in onDestroy so that it
	 * is unregistered only once.
	 */
	private BroadcastReceiver receiver=new DiscussNumReceiver(this);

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
				// Only fragments that are currently added get the message; a fragment that is not
				// yet attached or is already detached is skipped.
				for(int i=0;i < fragments.size();i++){
					BaseFragment fragment=(BaseFragment) fragments.get(i);
					if(fragment.isAdded()){
						fragment.handleMessage(message);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail);
		// 接收评价数
		IntentFilter filter=new IntentFilter();
		filter.addAction("show_discuss_num");
		// Registered before the extras checks, so an early finish still leaves a receiver for
		// onDestroy to unregister.
		registerReceiver(receiver,filter);
		Bundle extras=getIntent().getExtras();
		String gameName=extras.getString("game_name");
		if(null == gameName){
			ToolUtil.showToast(this,getString(R.string.game_parameter_illegal));
			finish();
			return;
		}
		String gameId=extras.getString("game_id");
		if(null == gameId){
			ToolUtil.showToast(this,getString(R.string.game_id_illegal));
			finish();
			return;
		}
		// 选择索引
		int checkItem=extras.getInt("detail_index",1);
		// 评价
		BaseFragment fragment=new FragmentDiscuss();
		// Each fragment gets the whole extras bundle, including game_id and game_name.
		fragment.setArguments(extras);
		fragments.add(fragment);
		// 概括
		fragment=new FragmentGameDetail();
		fragment.setArguments(extras);
		fragments.add(fragment);
		// 攻略
		fragment=new FragmentGameStrategy();
		fragment.setArguments(extras);
		fragments.add(fragment);
		tabs=(ViewPagerTab) findViewById(R.id.gametab);
		viewPager=(CustomViewPager) findViewById(R.id.viewpager);
		adapter=new BaseFragmentAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		tabs.setTabTitles(new String[]{getString(R.string.game_top_commend),getString(R.string.game_top_detail),getString(R.string.game_top_strategy)});
		tabs.selectTab(checkItem);
		TitleView title=(TitleView) findViewById(R.id.global_title);
		title.setTitleImage(extras.getString("game_icon"));
		title.setLeftTitle(extras.getString("game_name"));
	}

	@Override
	protected void onDestroy(){
		if(receiver != null){
			try{
				// Any exception from unregistering is swallowed, and the field is cleared either
				// way.
				unregisterReceiver(receiver);
			}catch(Exception e){}finally{
				receiver=null;
			}
		}
		super.onDestroy();
	}
}
