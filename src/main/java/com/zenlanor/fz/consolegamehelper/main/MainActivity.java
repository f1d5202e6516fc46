/*
 * Hosts the five main tabs in a FragmentTabHost, along with the top bar's dropdown menu, search,
 * my-games button and update-count badge. onCreate builds the tabs and the popup, then runs a
 * silent version check at most once per calendar day. That check's HTTP result comes back through
 * onResult or onError and is posted as a message to MainUpdateHandler. Messages that reach
 * handleMessage with one of the listed codes are passed to every created tab fragment, followed by
 * a badge refresh. A registered broadcast receiver and onResume manage the exclamation mark on the
 * last tab, and the back key needs two presses within three seconds to finish.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.AccountManager;
import com.zenlanor.fz.consolegamehelper.api.model.VersionUpdateParser;
import com.zenlanor.fz.consolegamehelper.gamemanager.GameManagerActivity;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.search.SearchActivity;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.IFragmentActivity;
import com.zenlanor.fz.consolegamehelper.api.AppInfo;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.BaseFragment;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeDialog;
import com.zenlanor.fz.consolegamehelper.versionupdate.UpgradeInfo;

/**
 * 主界面显示
 */

public class MainActivity extends IFragmentActivity implements View.OnClickListener, TabHost.OnTabChangeListener, ErrorListener, ResultListener {

    /**
     * Four parallel arrays indexed by tab position: entry i of each gives the tag, title, icon and
     * fragment class of tab i, so all four must keep the same length and order. The tags are also
     * how handleMessage finds each fragment.
     */
    private static final String[] tabTags = {
            "tab_index", "tab_category", "tab_rank", "tab_newgame", "tab_lottery"
    };
    private static final int[] tabTitles = {
            R.string.tab_index, R.string.tab_category, R.string.tab_ranking, R.string.tab_newgame, R.string.tab_lottery
    };
    private static final int[] tabIcons = {
            R.drawable.tab_index, R.drawable.tab_category, R.drawable.tab_rank, R.drawable.tab_newgame, R.drawable.tab_lottert
    };
    private static final Class<?>[] tabFragments = {
            IndexFragment.class, CategoryFragment.class, RankFragment.class, TopicFragment.class, LotteryFragment.class
    };

    /**
     * Created in onCreate; dispatchTouchEvent, onClick and onKeyDown show or dismiss it.
     */
    PopupWindow menuPopup;
    FragmentTabHost tabHost;
    /**
     * Created the first time checkVersion runs with upgradeChecking set, and reused after that.
     */
    ProgressDialog progressDialog;

    /**
     * Only the latest version request is held; checkVersion releases any earlier one before
     * replacing it.
     */
    private HttpRequest checkVersionRequest;
    /**
     * Time of the back press that showed the quit toast; 0 means no such press yet.
     */
    private long lastBackPressTime = 0;

    private VersionUpdateParser versionParser = new VersionUpdateParser();
    /**
     * When true, checkVersion shows a progress dialog while the request runs; onCreate clears it
     * so the daily check stays silent.
     */
    boolean upgradeChecking = false;
    /**
     * Receives the messages posted by onResult and onError, so the check outcome is handled
     * through this handler.
     */
    private Handler handler = new MainUpdateHandler(this);

    private View.OnClickListener menuClickListener = new MainMenuClickListener(this);

    private View.OnClickListener tabClickListener = new TabIndexClickListener(this);


    /**
     * Builds one indicator per tab from the parallel arrays and registers each fragment class with
     * the tab host. The host must be set up with the fragment manager and content container before
     * any tab is added.
     */
    private void initTabs() {
        
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);

        // Setup your tabs
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < tabTags.length; i++) {
            View indicator = inflater.inflate(R.layout.index_tab, null);
            TextView tabTitle = (TextView) indicator.findViewById(R.id.tab_tv);
            tabTitle.setText(tabTitles[i]);
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0);
            tabTitle.setGravity(Gravity.CENTER);
            TabHost.TabSpec tab = tabHost.newTabSpec(tabTags[i]).setIndicator(indicator);
            tabHost.addTab(tab, tabFragments[i], null);
            
            ImageView imageView =  (ImageView) indicator.findViewById(R.id.tab_exclamation);
            // Only the last tab (index 4, the lottery tab) starts with its exclamation mark
            // visible; onResume hides it again when an account exists.
            if( i == tabTags.length - 1 ) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Static and taking the activity explicitly, so it can be called without an instance; the
     * upgrade info travels to UpgradeDialog as an extra.
     */
    static void showUpgradeDialog(MainActivity activity, UpgradeInfo model) {
        Intent intent = new Intent(activity, UpgradeDialog.class);
        intent.putExtra("upgrade_myself_model", model);
        activity.startActivity(intent);
    }

    /**
     * Sends the version check request; its outcome arrives through onResult or onError.
     */
    final void checkVersion() {

        if (upgradeChecking) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(R.string.title_tip);
                progressDialog.setMessage(getString(R.string.upgrade_detecting));
            }
            progressDialog.show();
        }

        // The endpoint path is appended to the base directory returned for this environment.
        String checkVerUrl = StoragePaths.getConsoleGameDir(this) + "/setting/checkversion";
        if (checkVersionRequest != null) {
            checkVersionRequest.release();
            checkVersionRequest = null;
        }
        checkVersionRequest = RequestFactory.createWithListener(this, checkVerUrl, versionParser);
        try {
            // The channel value comes from the manifest meta-data. If the package lookup fails,
            // the stack trace is printed and the request goes out without a channel parameter.
            ApplicationInfo info = this.getApplication().getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData.get("TD_CHANNEL_ID");
            checkVersionRequest.addParam("channel", channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkVersionRequest.setSuccessListener(this);
        checkVersionRequest.setErrorListener(this);

        checkVersionRequest.execute();
    }
    
    /**
     * Reads the number of updatable tasks from the application's package cache: for example, 3
     * shows "3" on the badge, while 0 hides it.
     */
    private void updateUnreadBadge() {
        // 未读更新游戏数量
        int size = ((CyouApplication) getApplicationContext()).getPackageCache().getAllUpdatableTasks().size();
        if (size > 0) {
            ((TextView) this.findViewById(R.id.updateCountText)).setText("" + size);
            ((TextView) this.findViewById(R.id.updateCountText)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.findViewById(R.id.updateCountText)).setVisibility(View.GONE);
        }
    }
    

    /**
     * Only the listed message codes are handled; any other code falls through the switch and is
     * ignored.
     */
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
        case 1103: {
            if (getSupportFragmentManager() != null) {
                for (String tag : tabTags) {
                    // The instanceof test also skips tabs whose fragment has not been created yet,
                    // since findFragmentByTag returns null for them.
                    BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (f instanceof BaseFragment) {
                        f.handleMessage(msg);
                    }
                }
            }
            // The badge is refreshed after the fragments, once per forwarded message.
            updateUnreadBadge();
        }
            break;
        }
    }

    /**
     * Compares the server's version code with the installed one. Installed 12 against server 13
     * posts message 1 carrying the info, while 13 against 13 posts message 2 with no object.
     */
    @Override
    public final void onResult(Object data, HttpResponse response) {
        UpgradeInfo info = (UpgradeInfo) data;
        int currentVersion = AppInfo.getVersionCode(this);
        // 有新版本
        if (currentVersion < info.getVersionCode()) {
            handler.sendMessage(handler.obtainMessage(1, info));
        } else {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * While the menu popup is showing, any touch only dismisses it and is consumed, so it never
     * reaches the views beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuPopup == null) {
            return super.dispatchTouchEvent(ev);
        } else if (menuPopup.isShowing()) {
            menuPopup.dismiss();
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    /**
     * The update count badge opens the game manager just like the my-games icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu) {
            menuPopup.showAsDropDown(findViewById(R.id.menu));
        } else if (v.getId() == R.id.search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (v.getId() == R.id.mygame || v.getId() == R.id.updateCountText) {
            startActivity(new Intent(getActivity(), GameManagerActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so the receiver is active between those
        // two callbacks.
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("show_exclamation");  
        registerReceiver(receiver, intentFilter);  
        TextView title = (TextView) this.findViewById(R.id.title);
        // Any environment other than "api" adds a suffix to the title: "dev" adds the development
        // marker and every other value adds the test marker.
        if (StoragePaths.getConnectDir(this) != null && !StoragePaths.getConnectDir(this).equals("api")) {
            title.setText(title.getText() + (StoragePaths.getConnectDir(this).equals("dev") ? "(开发)" : "(测试)"));
        }

        initTabs();

        ((ImageView) findViewById(R.id.menu)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.search)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.mygame)).setOnClickListener(this);
        ((TextView) findViewById(R.id.updateCountText)).setOnClickListener(this);
        
        updateUnreadBadge();
        
        View popupView = LayoutInflater.from(this).inflate(R.layout.menu_popup, null);
        menuPopup = new PopupWindow(popupView);

        // The width is in pixels; the height wraps the menu items.
        menuPopup.setWidth(150);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) popupView.findViewById(R.id.main_menu_settings)).setTextSize(15);
        ((TextView) popupView.findViewById(R.id.main_menu_looksignin)).setTextSize(15);
        ((TextView) popupView.findViewById(R.id.main_menu_check_update)).setTextSize(15);
        ((TextView) popupView.findViewById(R.id.main_menu_feedback)).setTextSize(15);
        ((TextView) popupView.findViewById(R.id.main_menu_about_us)).setTextSize(15);
        ((TextView) popupView.findViewById(R.id.main_menu_quit)).setTextSize(15);

        popupView.findViewById(R.id.main_menu_settings).setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.main_menu_looksignin).setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.main_menu_check_update).setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.main_menu_feedback).setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.main_menu_about_us).setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.main_menu_quit).setOnClickListener(menuClickListener);

        // The is_lottery extra is used directly as the starting tab index; without it the first
        // tab is shown.
        int currentTab = getIntent().getIntExtra("is_lottery", 0);
        tabHost.setCurrentTab(currentTab);
        // The first tab's indicator gets its own click listener, which needs initTabs to have
        // created the child views already.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(tabClickListener);
        tabHost.setOnTabChangedListener(this);

        // The version check runs once per calendar day: the stored time is compared with today and
        // updated right after the request is sent, whether or not it later succeeds.
        ConfigStore config = ConfigStore.getInstance(this);
        if (!DateUtils.isToday(config.getLastCheckUpdateTime())) {
            upgradeChecking = false;
            checkVersion();
            config.setLastCheckUpdateTime(System.currentTimeMillis());
        }
    }
    
    @Override
    protected void onDestroy() {
        // Any exception from unregistering is ignored, and the field is cleared so a later call
        // skips unregistering.
        if( receiver != null ) {
            try {
                unregisterReceiver(receiver);
            } catch ( Exception e ) {
                
            } finally {
                receiver = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Every request failure is reported to the handler as message 3.
     */
    @Override
    public void onError(HttpRequest request, HttpResponse error) {
        handler.sendMessage(handler.obtainMessage(3));
    }

    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the popup below the menu icon.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                menuPopup.showAsDropDown(findViewById(R.id.menu));
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open menu first; otherwise it needs a second press within 3000 ms. A
            // first press at 10000 ms and a second at 12500 ms (2500 apart) finishes, while a
            // second press at 14000 ms (4000 apart) shows the toast again and restarts the window.
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else if (lastBackPressTime == 0) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(getActivity(), R.string.press_back_again_to_quit, Toast.LENGTH_SHORT).show();
            } else {
                long thisTimestamp = System.currentTimeMillis();
                if ((thisTimestamp - lastBackPressTime) > (3 * 1000)) {
                    Toast.makeText(getActivity(), R.string.press_back_again_to_quit, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = thisTimestamp;
                } else {
                    finish();
                }
            }
            // Back is always consumed here and never reaches the superclass; other keys do.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // With an account present, the lottery tab's exclamation mark is hidden on every resume.
        if (AccountManager.getAccount(this) != null) {
            tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_exclamation).setVisibility(View.GONE);  
        }
        super.onResume();
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    private BroadcastReceiver receiver = new ExclamationReceiver(this);  
}
