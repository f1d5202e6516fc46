/*
 * Adapts the activity's prebuilt pageViews list to the ViewPager without creating any views. A
 * page is added to the container when needed and removed when it is dropped, and the view itself
 * serves as the page key.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GameDetailPicAdapter extends PagerAdapter {
	
	final GameDetailPicActivity activity;

	GameDetailPicAdapter(GameDetailPicActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void destroyItem(View container,int position,Object object){
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}

	@Override
	public final void finishUpdate(View container){}

	@Override
	public final int getCount(){
		return activity.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object object){
		// Keeps the default, so existing pages are not moved or recreated after a data change.
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container,int position){
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		// Returning the view itself lets isViewFromObject match pages by identity.
		return activity.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view,Object object){
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state,ClassLoader loader){}

	@Override
	public final Parcelable saveState(){
		// No state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public final void startUpdate(View container){}
}
