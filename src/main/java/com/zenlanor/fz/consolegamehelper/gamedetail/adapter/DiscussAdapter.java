/*
 * Adapts a list of discussion entries to rows of a list view. Each entry is expected to be a
 * DiscussBean. getView inflates the adapter_discuss layout once per new row and keeps its three
 * TextViews in a DiscussViewHolder stored as the view's tag, so recycled rows are rebound without
 * lookups. Each row shows the user, a formatted time and the content.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.DiscussBean;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.util.ArrayList;

/**
 * The raw ArrayList holds DiscussBean items; any other element type fails the casts in getView
 * with a ClassCastException.
 */
public class DiscussAdapter extends BaseAdapter {

	private Context context;
	private ArrayList discusses;
	public DiscussAdapter(Context context, ArrayList discusses) {
		this.context = context;
		this.discusses = discusses;
	}
	@Override
	public int getCount() {
		return discusses.size();
	}

	@Override
	public Object getItem(int index) {
		return discusses.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		DiscussViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are cached in a new holder.
		if (convertView == null) {
			viewHolder = new DiscussViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_discuss, null);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tvDiscussUserName);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tvDiscussTime);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tvDiscussContent);
			
			convertView.setTag(viewHolder);
		} else {
			// A recycled row was built by this method, so its tag is always a DiscussViewHolder.
			viewHolder = (DiscussViewHolder) convertView.getTag();
		}
		
		viewHolder.userName.setText(((DiscussBean) discusses.get(index)).getDiscussUser());
		
		// discussTime is in seconds
		Long discussTime = Long.valueOf(((DiscussBean) discusses.get(index)).getDiscussTime());
		// Seconds are turned into milliseconds before formatting, e.g. 1500 becomes 1500000; a
		// non-numeric time string makes Long.valueOf throw NumberFormatException.
		String dateTime = ToolUtil.formatTime(discussTime*1000L, "MM-dd HH:mm");
		viewHolder.time.setText(dateTime);
		
		viewHolder.content.setText(((DiscussBean) discusses.get(index)).getDiscussContent());
		
		return convertView;
	}

}
