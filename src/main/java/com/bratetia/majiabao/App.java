/*
 * Sets up the shared helpers before any activity runs, and registers the tracker early enough to
 * see the first resume.
 */
package com.bratetia.majiabao;

import android.app.Application;

import cn.bratetia.konhx.ActivityTracker;
import cn.bratetia.konhx.AppConfig;
import cn.bratetia.konhx.SpHelper;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpHelper.getInstance().init(this);
        AppConfig.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
