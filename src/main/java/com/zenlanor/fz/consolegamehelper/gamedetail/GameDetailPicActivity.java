/*
 * Shows a set of large images full screen in a swipeable pager with a row of dot indicators.
 * onCreate reads the URL list and the start index from the intent, then builds one image view per
 * URL and one indicator per view. It hands the views to GameDetailPicAdapter and
 * PicPageChangeListener, which read pageViews and indicators directly. A tap on any image closes
 * the activity.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.ui.WebRotateImageView;

import java.util.ArrayList;

public class GameDetailPicActivity extends BaseActivity implements View.OnClickListener {

	private ViewGroup rootView;
	private ViewPager viewPager;
	private ImageView indicatorView;
	private ViewGroup indicatorContainer;
	private int initialIndex;
	/**
	 * Filled once in onCreate and shared with the adapter; its size sets both the page count and
	 * the indicator count.
	 */
	ArrayList pageViews;
	ImageView[] indicators;
	private ArrayList imageUrls;

	@Override
	public void onClick(View view){
		finish();
	}

	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The position to open on; it defaults to 0, the first image.
		initialIndex=getIntent().getIntExtra("which_large_img",0);
		imageUrls=getIntent().getStringArrayListExtra("large_img_url");
		LayoutInflater inflater=getLayoutInflater();
		// Each image fills the pager.
		AbsListView.LayoutParams layoutParam=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		pageViews=new ArrayList();
		for(int i=0;i < imageUrls.size();i++){
			WebRotateImageView view=new WebRotateImageView(this);
			view.displayImage(((String) imageUrls.get(i)).toString(),true);
			view.setLayoutParams(layoutParam);
			view.setOnClickListener(this);
			pageViews.add(view);
		}
		indicators=new ImageView[pageViews.size()];
		rootView=(ViewGroup) inflater.inflate(R.layout.game_pic_activity,null);
		indicatorContainer=(ViewGroup) rootView.findViewById(R.id.viewGroup);
		viewPager=(ViewPager) rootView.findViewById(R.id.vpLargePic);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Three pixels on each side separate the dots.
		params.setMargins(3,0,3,0);
		for(int i=0;i < pageViews.size();i++){
			indicatorView=new ImageView(this);
			indicatorView.setLayoutParams(params);
			indicatorView.setPadding(0,0,0,0);
			indicators[i]=indicatorView;
			// If initialIndex is outside the list, for example 5 with three images, no dot starts
			// focused.
			if(i == initialIndex){
				indicators[i].setBackgroundResource(R.drawable.indicator_focused);
			}else{
				indicators[i].setBackgroundResource(R.drawable.indicator);
			}
			indicatorContainer.addView(indicators[i]);
		}
		// The pager and dots are set up on the inflated root before it becomes the content view.
		setContentView(rootView);
		GameDetailPicAdapter adapter=new GameDetailPicAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PicPageChangeListener(this));
		viewPager.setCurrentItem(initialIndex);
	}
}
