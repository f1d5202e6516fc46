package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the views built once in the activity. Each page object is the view itself, so
 * isViewFromObject compares identity.
 */
final class GameDetailPicAdapter extends PagerAdapter {
	
	final GameDetailPicActivity activity;

	GameDetailPicAdapter(GameDetailPicActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void destroyItem(View view,int paramInt,Object paramObject){
		((ViewPager) view).removeView((View) activity.pageViews.get(paramInt));
	}

	@Override
	public final void finishUpdate(View paramView){}

	@Override
	public final int getCount(){
		return activity.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object object){
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View paramView,int paramInt){
		((ViewPager) paramView).addView((View) activity.pageViews.get(paramInt));
		return activity.pageViews.get(paramInt);
	}

	@Override
	public final boolean isViewFromObject(View paramView,Object paramObject){
		return paramView == paramObject;
	}

	@Override
	public final void restoreState(Parcelable paramParcelable,ClassLoader paramClassLoader){}

	/**
	 * Nothing is saved, since the pages are rebuilt from the intent in onCreate.
	 */
	@Override
	public final Parcelable saveState(){
		return null;
	}

	@Override
	public final void startUpdate(View paramView){}
}
