/*
 * Callback for a click on an item, given its view and position.
 */
package com.zenlanor.fz.consolegamehelper.util;

import android.view.View;

/**
 * item click listener
 */

public interface OnItemClickListener {
	
	public void onItemClick(View v, int position);

}
