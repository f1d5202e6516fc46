/*
 * Caches the user, time and content TextViews of one discussion row so DiscussAdapter can rebind
 * recycled rows.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.widget.TextView;

/**
 * ListViewHolder : 点击游戏所显示的游戏讨论的ViewHolder
 * 
 * 
 */
final class DiscussViewHolder {

	 TextView userName;
	 TextView time;
	 TextView content;
	 
}
