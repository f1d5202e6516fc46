/*
 * Adapts a list of recommended games, expected to be GameDetail items, to rows of a list view.
 * getView inflates adapter_recommend for new rows and caches the name TextView and icon
 * WebImageView in a RecommendViewHolder tag. Each row shows the game name, and its icon when an
 * icon URL is present.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamedetail.model.GameDetail;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.util.ArrayList;

/**
 * 游戏详情-》推荐游戏的 Adapter
 * 
 * 
 */
public class RecommendAdapter extends BaseAdapter {

	private Context context;
	private ArrayList recommends;
	public RecommendAdapter(Context context,ArrayList recommends) {
		this.context = context;
		this.recommends = recommends;
	}
	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int index) {
		return recommends.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		RecommendViewHolder viewHolder = null;
		// A new row inflates the layout and stores its views in a holder as the tag; a recycled
		// row reads that holder back.
		if (convertView == null) {
			viewHolder = new RecommendViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_recommend, null);
			viewHolder.image = (WebImageView) convertView.findViewById(R.id.webIvRecommendImage);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tvRecommednName);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendViewHolder) convertView.getTag();
		}
		
		// getGameName and getGameIcon are read from the GameDetail base model filled by parseJson.
		viewHolder.name.setText(((GameDetail)recommends.get(index)).getGameName());
		
		// A null icon skips displayImage, so the image view is left as it was.
		if (((GameDetail)recommends.get(index)).getGameIcon() !=null) {
			viewHolder.image.displayImage(((GameDetail)recommends.get(index)).getGameIcon(), false);
		}
		
		
		return convertView;
	}

}
