/*
 * List adapter for the about screen's website rows. Each row shows an item's logo and title,
 * styled by its position. The rows reuse recycled views through an AboutMeViewHolder kept in the
 * view's tag.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;

import java.util.List;

/**
 * 关于我们适配器
 */
final class AboutMeAdapter extends BaseAdapter {
    final AboutMeActivity activity;
    
    private LayoutInflater inflater;
    private List items;
    private Context context;

    public AboutMeAdapter(AboutMeActivity activity,Context context, List items) {
    	this.activity = activity;
        this.context = context;
        this.items = items;
        // The inflater comes from the given Context and is reused for every new row in getView.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position; rows have no separate stable id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	AboutMeViewHolder holder;

        // A null convertView means no recycled row is available. In that case, the layout is
        // inflated once and its three child views are cached in a holder. Otherwise the cached
        // holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.about_me_list_item, null);
            holder = new AboutMeViewHolder(this);
            holder.logo = (ImageView) convertView.findViewById(R.id.about_me_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.about_me_item_name);
            holder.url = (TextView) convertView.findViewById(R.id.about_me_item_url);
            convertView.setTag(holder);
        } else {
            holder = (AboutMeViewHolder) convertView.getTag();
        }

        // 设置每个条目的背景
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.global_round_up);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.global_round_down);
        } else {
            convertView.setBackgroundResource(R.drawable.global_round_middle);
        }

        AboutMeItem item = (AboutMeItem)items.get(position);
        
        // 设置图标，名称，网址属性
        holder.logo.setImageResource(item.iconRes);
        holder.name.setText(item.titleRes);
        // The URL text is still set even though the next line hides it; the click handler reads
        // urlRes from the item instead.
        holder.url.setText(item.urlRes);
        // 设置网址不可见
        holder.url.setVisibility(View.GONE);

        return convertView;
    }

}
