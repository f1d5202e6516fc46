/*
 * Listens for the "show_discuss_num" broadcast that GameDetailActivity registers, and writes its
 * discuss_num extra (default 0) into the top count of that activity's tab strip.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DiscussNumReceiver extends BroadcastReceiver {
	
	final GameDetailActivity activity;

	DiscussNumReceiver(GameDetailActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context,Intent intent){
		if(intent.getAction().equals("show_discuss_num")){
			activity.tabs.setTopCount(intent.getExtras().getInt("discuss_num",0));
		}
	}
}
