/*
 * Application subclass that adds nothing to the framework's startup.
 */
package com.zenlanor.fz.consolegamehelper.lib;

import android.app.Application;

public class IApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
