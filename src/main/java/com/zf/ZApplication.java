package com.zf;

import android.app.Application;

/**
 * Base application of the game: hands the application context to the service locator before any
 * activity starts.
 */
public class ZApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformServiceLocator.instance().setGlobalContext(this);
    }
}
