/*
 * Settings screen listing five on/off options read from ConfigStore. A row tap and a direct
 * checkbox change (through SettingCheckListener) both end in toggleSetting. That method flips the
 * item, writes the store, and for the Wi-Fi download option also clears the large-download
 * reminder. Auto-install is refused without root on both paths.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.IphoneCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置Activity
 *
 */
public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Order matters: toggleSetting reaches the reminder item at index 1, so that item must stay
     * second.
     */
    private List settingItems = new ArrayList(); // 条目
    private SettingsAdapter settingsAdapter; //  适配器
    private ListView settingsList; // 列表显示
    /**
     * Shared configuration store from ConfigStore.getInstance; every toggle writes through it.
     */
    private ConfigStore settingsStore; // 配置信息

    /**
     * 初始化设置界面，以及返回按钮监听等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // 返回键监听
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new BackClickListener(this));

        // 初始化GUI配置信息
        settingsStore = ConfigStore.getInstance(this);
        // Each item takes a title resource, a summary resource, the key that toggleSetting
        // switches on, and the current stored value as its initial state.
        settingItems.clear();
        settingItems.add(new SettingItem(R.string.config_economization, R.string.config_economization_summary, "config_economization",
                settingsStore.getEconomization()));
        // This reminder item sits at index 1, as toggleSetting requires.
        settingItems.add(new SettingItem(R.string.config_remind_too_lardge_without_wifi, R.string.config_remind_too_lardge_without_wifi_summary,
        		"config_remind_too_lardge_without_wifi", settingsStore.getRemindTooLargeWithoutWifi()));
        settingItems.add(new SettingItem(R.string.config_download_in_wifi, R.string.config_download_in_wifi_summary, "config_download_in_wifi",
                settingsStore.getDownloadInWifi()));
        settingItems.add(new SettingItem(R.string.config_auto_install, R.string.config_auto_install_summary, "config_auto_install",
                settingsStore.getAutoInstall()));
        settingItems.add(new SettingItem(R.string.config_delete_file_after_install, R.string.config_delete_file_after_install_summary,
        		"config_delete_file_after_install", settingsStore.getDeleteFileAfterInstall()));
       
        settingsList = (ListView) findViewById(R.id.setting_lv_1);
        getResources();
        // The adapter gets the activity both as its owner, used by SettingCheckListener, and as
        // the Context for inflating rows.
        settingsAdapter = new SettingsAdapter(this, this, settingItems);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener(this);
    }

    /**
     * 点击设置条目时切换对应的配置项，自动安装需要root权限
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
        String configKey;
        String configHint;
        View parentView;
        IphoneCheckBox checkBox;
        SettingItem settingitem;
        // The row's parent is the list, so checking its id ensures only clicks from setting_lv_1
        // are handled.
        parentView = (View) view.getParent();
        switch (parentView.getId()) {
        case R.id.setting_lv_1:
            settingitem = (SettingItem) parent.getItemAtPosition(position);
            configKey = settingitem.getKey();

            // Without root, break leaves the checkbox, the item and the store unchanged.
            if (configKey.equals("config_auto_install") && !ToolUtil.hasRootPermission()) {
                configHint = getResources().getString(R.string.config_request_root);
                ToolUtil.showToast(this, configHint);
                break;
            }

            checkBox = (IphoneCheckBox) view.findViewById(R.id.setting_checkbox);
            boolean checked = checkBox.isChecked();
            // The box is flipped on screen here, and toggleSetting then flips the item and the
            // store to match.
            checkBox.setChecked(!checked);
            toggleSetting(settingitem);
            break;

        }

    }

    /**
     * 变换配置项
     * @param item 设置项
     */
    final void toggleSetting(SettingItem item) {
        boolean check;
        String key;
        key = item.getKey();
        // Reads the old value, then negates it for both the item and the store. For example, a
        // checked item becomes unchecked and false is stored under its key. A key matching none of
        // the branches flips the item but stores nothing.
        check = item.isChecked();
        item.setChecked(!check);
        if (key.equals("config_auto_install")) {
            settingsStore.setAutoInstall(!check);
        } else if (key.equals("config_delete_file_after_install")) {
            settingsStore.setDeleteFileAfterInstall(!check);
        } else if (key.equals("config_download_in_wifi")) {
            // From here on, check holds the new value rather than the old one.
            check = !check;
            // Turning download-in-WiFi on forces the large-download reminder off, on screen, in its
            // item (second in the list) and in the store; turning it off leaves the reminder alone.
            // The reminder checkbox is found by the key tag set in SettingsAdapter.getView.
            if (check) {
                IphoneCheckBox reminderCheckBox = (IphoneCheckBox) settingsList.findViewWithTag("config_remind_too_lardge_without_wifi");
                reminderCheckBox.setChecked(false);
                ((SettingItem) settingItems.get(1)).setChecked(false);
                settingsStore.setRemindTooLargeWithoutWifi(false);
            }
            settingsStore.setDownloadInWifi(check);
        } else if (key.equals("config_economization")) {
            settingsStore.setEconomization(!check);
        } else if (key.equals("config_remind_too_lardge_without_wifi")) {
            settingsStore.setRemindTooLargeWithoutWifi(!check);
        }
    }

}
