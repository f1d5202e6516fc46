/*
 * Binds topic rows (send date, image, title) for TopicFragment's list view. Rows are reused
 * through a TopicViewHolder stored as the row's tag, so views are looked up once per inflated row
 * and only the data is rebound on each call. The adapter keeps the caller's list itself, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicBean;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.List;

final class TopicListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Each element must be a TopicBean, because getView casts it without a check.
	 */
	private List items;
	private Context context;
	
	final TopicFragment fragment;

	public TopicListAdapter(TopicFragment fragment, Context context, List list) {
		super();
		this.fragment = fragment;
		this.context = context;
		items = list;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * @return the count of the data items
	 */
	public final int getCount() {
		return items.size();
	}

	/**
	 * @return the data item
	 */
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * @return the itemId
	 */
	public final long getItemId(int position) {
		// The item id is the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * @return the row view showing the topic at the given position
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_topic_list_item, null);
			viewHolder = new TopicViewHolder(this, (byte) 0);
			viewHolder.sendTimeView = (TextView) convertView.findViewById(R.id.topic_send_time);
			viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.topic_image);
			// The fragment's listView must already be set when the first rows are built.
			viewHolder.imageView.setScrollStateView(fragment.listView);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}

		TopicBean topicBean = (TopicBean) items.get(position);

		// The send time is taken as seconds and multiplied by 1000 to get milliseconds before
		// formatting as yyyy-MM-dd. For example, 86400 becomes 86400000 ms, which is 1970-01-02 in
		// UTC, and the result is placed into topic_send_time.
		viewHolder.sendTimeView.setText(context.getString(R.string.topic_send_time, ToolUtil.formatTime(topicBean
				.getSendTime() * 1000L, "yyyy-MM-dd")));
		viewHolder.imageView.displayImage(topicBean.getImage(), false);
		viewHolder.titleView.setText(topicBean.getTitle());

		return convertView;
	}
}
