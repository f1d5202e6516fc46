/*
 * Moves the focused dot to the selected page: on each selection, the dot at that index is marked
 * focused and every other dot is reset.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.support.v4.view.ViewPager;

import com.zenlanor.fz.consolegamehelper.R;

final class PicPageChangeListener implements ViewPager.OnPageChangeListener {

	final GameDetailPicActivity activity;

	PicPageChangeListener(GameDetailPicActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state){}

	@Override
	public final void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){}

	@Override
	public final void onPageSelected(int ordinal){
		for(int i=0;i < activity.indicators.length;i++){
			// This is set on every pass. For example, selecting page 1 of three focuses dot 1 and
			// resets dots 0 and 2.
			activity.indicators[ordinal].setBackgroundResource(R.drawable.indicator_focused);
			if(ordinal!=i){
				activity.indicators[i].setBackgroundResource(R.drawable.indicator);
			}
		}
	}

}
