package com.zenlanor.fz.consolegamehelper.util;

import android.app.Activity;

/**
 * ImageLoader uses getActivity() as the context for image requests and for decoding its error
 * bitmap.
 */
public interface HelperHost {

	/**
	 * Gets the Activity that anchors the current helper.
	 * 
	 * @return A reference to the current Activity.
	 */
	public Activity getActivity();
	
	/**
	 * Gets the helper instance specific to an Activity.
	 * 
	 * @return A reference to the Activity-specific helper.
	 */
	public LoadingHelper getHelper();
}
