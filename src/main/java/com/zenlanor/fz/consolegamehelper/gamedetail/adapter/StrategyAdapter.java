/*
 * Adapts a list of StrategyBean guides to rows of a list view. Each row shows a title, author,
 * date and icon. New rows inflate adapter_strategy and cache their four views in a
 * StrategyViewHolder tag, and recycled rows reuse it. A null list is reported as zero rows.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.StrategyBean;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.ArrayList;

/**
 * 游戏详情-》游戏攻略 的 Adapter
 * 
 * 
 */
public class StrategyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList strategies;

	public StrategyAdapter(Context context, ArrayList strategies) {
		this.context = context;
		this.strategies = strategies;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so the list asks for no items and getItem and getView
		// are not called.
		return strategies==null?0:strategies.size();
	}

	@Override
	public Object getItem(int index) {
		return strategies.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		StrategyViewHolder viewHolder = null;
		// Views are looked up only when the row is created; recycled rows get the holder back from
		// the tag.
		if (convertView == null) {
			viewHolder = new StrategyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_strategy, null);
			viewHolder.icon = (WebImageView) convertView.findViewById(R.id.webIvStrategyIcon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvStrategyTitle);
			viewHolder.author = (TextView) convertView.findViewById(R.id.tvStrategyAuthor);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tvStrategyTime);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StrategyViewHolder) convertView.getTag();
		}
		
		// The cast requires every element to be a StrategyBean.
		StrategyBean strategy = (StrategyBean) strategies.get(index);
		viewHolder.title.setText(strategy.getStrategyTitle());
		viewHolder.author.setText(strategy.getStrategyAuthor());
		// The date string is shown exactly as parsed, with no formatting.
		viewHolder.time.setText(strategy.getStrategyDate());
		
		// Without a picture URL, the icon is left as it was.
		if (strategy.getStrategyPicUrl() !=null) {
			viewHolder.icon.displayImage(strategy.getStrategyPicUrl(), false);
		}
		
		return convertView;
	}

}
