/*
 * Turns a tap on an index sliding banner into navigation. The tapped entry is looked up by
 * position in the page's item list. Its slide type then decides whether a game detail screen or a
 * topic detail screen is started from the fragment. The item's id and name are passed as extras,
 * and for games its icon is passed as well.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;

import com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailActivity;
import com.zenlanor.fz.consolegamehelper.index.bean.IndexSlideBean;
import com.zenlanor.fz.consolegamehelper.topic.TopicDetailActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.SlidingItemClickListener;

final class IndexItemClickListener implements SlidingItemClickListener {

    final IndexFragment fragment;
    
    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(int position, PageInfo pageInfo) {
        // Positions index the page's own item list, and each entry there is cast to
        // IndexSlideBean.
        IndexSlideBean item = (IndexSlideBean) pageInfo.getItems().get(position);
        // Type 1 opens a game and type 2 opens a topic; any other type does nothing.
        switch (item.getSlideType()) {
        case 1:
            Intent intent = new Intent(fragment.getActivity(), GameDetailActivity.class);
            intent.putExtra("game_id", item.getSlideTypeId());
            intent.putExtra("game_name", item.getSlideTypeName());
            intent.putExtra("game_icon", item.getSlideTypeIcon());
            fragment.startActivity(intent);
            break;
        case 2:
            Intent intentTopic = new Intent(fragment.getActivity(), TopicDetailActivity.class);
            intentTopic.putExtra("topic_id", item.getSlideTypeId());
            intentTopic.putExtra("topic_name", item.getSlideTypeName());
            fragment.startActivity(intentTopic);
            break;
        }
    }
}
