/*
 * Caches the icon, title, author and time views of one guide row for StrategyAdapter.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

/**
 * ListViewHolder : 点击游戏所显示的攻略的ViewHolder
 * 
 * 
 */
final class StrategyViewHolder {
	WebImageView icon;
	 TextView title;
	 TextView author;
	 TextView time;

}
