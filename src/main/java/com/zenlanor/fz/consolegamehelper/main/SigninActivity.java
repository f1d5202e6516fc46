/*
 * Builds the sign-in screen: it loads the layout, sets the title bar text, fills a fixed list of
 * year-month-day strings and hands the list to the calendar view to highlight.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.os.Bundle;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.util.ui.MyCalendarView;

import java.util.ArrayList;

/**
 * 签到界面
 * <br>com.zenlanor.fz.consolegamehelper.main.SigninActivity
 */
public class SigninActivity extends BaseActivity{
	
	/**
	 * 日历
	 */
	private MyCalendarView calendarView;
	
	/**
	 * 签到日期
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList signinDates = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, or those lookups return
		// null.
		setContentView(R.layout.signin_activity);
		
		TitleView titleView = (TitleView)findViewById(R.id.global_title);
		titleView.setCenterTitle(getResources().getString(R.string.sign_in));
		
		calendarView = (MyCalendarView) findViewById(R.id.calendarView);
		
		//已签到的日期（固定数据）
		signinDates.add("2013-8-2");
		signinDates.add("2013-8-3");
		signinDates.add("2013-8-4");
		signinDates.add("2013-8-5");
		signinDates.add("2013-8-6");
		signinDates.add("2013-8-7");
		signinDates.add("2013-8-13");
		signinDates.add("2013-8-15");

		// Called after every add, so the calendar receives the full list in one call.
		calendarView.setHighlights(signinDates);
	}
}
