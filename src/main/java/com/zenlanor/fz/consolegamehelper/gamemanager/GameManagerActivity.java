/*
 * Screen that hosts three list pages in a ViewPager under a tab bar. onCreate creates the pages in
 * download, installed and update order, then links the pager, the tab titles and a badge-count
 * binder to the tab bar. Messages with the listed codes are forwarded to each page that is
 * currently added and then refresh the tab bar; any other code is ignored.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.gamemanager.download.DownloadFragment;
import com.zenlanor.fz.consolegamehelper.gamemanager.installed.InstalledFragment;
import com.zenlanor.fz.consolegamehelper.gamemanager.update.UpdateFragment;
import com.zenlanor.fz.consolegamehelper.util.BadgeCountBinder;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.IFragmentActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragmentAdapter;
import com.zenlanor.fz.consolegamehelper.util.ui.ViewPagerTab;

import java.util.ArrayList;

/**
 * 游戏管理 Activity
 */
public class GameManagerActivity extends IFragmentActivity {

    /** 切换卡控件 */
    private ViewPagerTab tabBar;
    /** 分页显示控件 */
    private ViewPager viewPager;
    /** 分页适配器 */
    private BaseFragmentAdapter pagerAdapter;
    /** 装载Fragment */
    private ArrayList fragments = new ArrayList();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gamemanager);
        TitleView headLayout = (TitleView) findViewById(R.id.headLayout);
        headLayout.setCenterTitle(getResources().getString(R.string.game_manage_title));
        
        /* 新增Fragment在此处添加 */
        fragments.add(new DownloadFragment());
        fragments.add(new InstalledFragment());
        fragments.add(new UpdateFragment());
        
        /* 设置适配器及样式 */
        tabBar = (ViewPagerTab) findViewById(R.id.viewPagerTab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setViewPager(viewPager);
        // 切换标题栏名称/顺序 在此处修改
        String[] names = new String[] { getString(R.string.manage_download),
        		getString(R.string.manage_installed), getString(R.string.manage_update) };
        // Titles pair with the fragments list by index, so both must keep the same order.
        tabBar.setTabTitles(names);
        tabBar.addItem(new BadgeCountBinder((CyouApplication) getApplicationContext()));
        // Opens on index 1, the second page added, which is InstalledFragment.
        tabBar.selectTab(1);
    }
    
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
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
        	// 转发给已添加的分页并刷新切换卡
        	for (int i = 0; i < fragments.size(); i++) {
        		// Every entry must be an APageFragment or this cast fails; pages not added are
        		// skipped, and APageFragment.onCreateView refreshes their list when they return.
        		APageFragment fragment = (APageFragment) fragments.get(i);
        		if (fragment.isAdded()) {
        			fragment.handleMessage(msg);
        		}
        	}
            // The tab bar is refreshed once per forwarded message, after all pages have handled
            // it.
            tabBar.refresh();
            break;
        default:
            break;
        }
    }
}
