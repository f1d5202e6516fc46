/*
 * Caches the name TextView and icon WebImageView of one recommended-game row for RecommendAdapter.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

/**
 * ListViewHolder : 点击游戏所显示的推荐的ViewHolder
 * 
 * 
 */
final class RecommendViewHolder {

	 TextView name;
	 WebImageView image;
	 

}
