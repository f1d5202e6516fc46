/*
 * Runs off the UI thread for PortalActivity. It deletes expired files in the picture cache
 * directory, waits 1.5 seconds, then starts MainActivity and finishes the portal activity.
 */
package com.zenlanor.fz.consolegamehelper.main;

import android.content.Intent;

import com.zenlanor.fz.consolegamehelper.util.FileUtil;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

class SplashThread extends Thread {

    final PortalActivity activity;

    SplashThread(PortalActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
    	FileUtil.deleteExpiredFiles(StoragePaths.picCacheDir);
        try {
			Thread.sleep(1500L);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
