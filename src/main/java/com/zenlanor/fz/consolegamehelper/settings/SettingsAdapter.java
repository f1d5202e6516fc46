/*
 * List adapter for the settings rows. Each row shows an item's title, summary and checkbox state,
 * with a background that depends on its position. On every bind the checkbox gets a fresh
 * SettingCheckListener for the current item and is tagged with the item's key. Recycled rows keep
 * their views in a SettingViewHolder stored in the row tag.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.util.ui.IphoneCheckBox;

import java.util.List;

/**
 * 设置项目适配器
 *
 */
final class SettingsAdapter extends BaseAdapter {
	final SettingsActivity activity;
	
	private List items;
    private Context context;
    private LayoutInflater inflater;

    public SettingsAdapter(SettingsActivity activity,Context context, List items) {
    	this.activity = activity;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The id is just the position; items have no stable id of their own.
        return position;
    }

    // 设置组件，设置组件的背景，图标，标题，次标题等
    public final View getView(int position, View convertView, ViewGroup parent) {
    	SettingViewHolder holder;
        // 如果界面为空，那么初始化视图
        if (convertView == null) {
        	// 加载复选框样式的条目布局
            convertView = inflater.inflate(R.layout.setting_item_checkbox, null);
            // Inflated once per new row; its three child views are cached in the holder so later
            // binds skip findViewById.
            holder = new SettingViewHolder(this);

            // 设置项目的标题
            holder.title = ((TextView ) convertView.findViewById(R.id.setting_title));
            // 设置项目的次标题
            holder.summary = ((TextView) convertView.findViewById(R.id.setting_summary));
            // 设置项目的复选框
            holder.checkBox = ((IphoneCheckBox) convertView.findViewById(R.id.setting_checkbox));
            
          
            convertView.setTag(holder);
     
        } else { // 存在视图
            holder = (SettingViewHolder) convertView.getTag();
        }

        // 每个项目的背景
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.global_round_up);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.global_round_down);
        } else {
            convertView.setBackgroundResource(R.drawable.global_round_middle);
        }

        SettingItem settingitem = (SettingItem) items.get(position);

        // 设置标题，次标题等信息
        holder.title.setText(settingitem.getTitleRes());
        holder.summary.setText(settingitem.getSummaryRes());
        holder.checkBox.setChecked(settingitem.isChecked());
        // A new listener is made on each bind, so a recycled checkbox always acts on the item now
        // shown rather than the one it showed before.
        holder.checkBox.setListener(new SettingCheckListener(this,settingitem));
        // The checkbox's own tag holds the key, separate from the row's holder tag; toggleSetting
        // uses it with findViewWithTag to locate the reminder checkbox.
        holder.checkBox.setTag(settingitem.getKey());
        return convertView;
    }

}
