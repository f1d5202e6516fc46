package com.zenlanor.fz.consolegamehelper.util;

import android.view.View;
import android.widget.TextView;

public final class BadgeCountBinder implements OnItemClickListener {
	private CyouApplication app;
	private int tabIndex;
	
	public BadgeCountBinder(CyouApplication app) {
		this.app = app;
		// Only the item at this position receives the badge.
		tabIndex = 2;
	}
	
	@Override
	public final void onItemClick(View view, int position) {
		if (!(view instanceof TextView)) {
			return;
		}
		int downloadingCount = this.app.getPackageCache().getAllUpdatableTasks().size();
		// The badge counts the games with an update, on the update tab. With none the view is
		// left as it was.
		if (downloadingCount > 0 && position == this.tabIndex) {
			TextView tv = (TextView)view;
			tv.setText(downloadingCount + "");
			tv.setVisibility(View.VISIBLE);
		}
	}
}
