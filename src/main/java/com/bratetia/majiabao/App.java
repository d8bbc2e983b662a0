package com.bratetia.majiabao;

import android.app.Application;

import cn.bratetia.konhx.AppConfig;
import cn.bratetia.konhx.SpHelper;
import cn.bratetia.konhx.cu;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpHelper.getInstance().init(this);
        AppConfig.getInstance().init(this);
        registerActivityLifecycleCallbacks(cu.O000000o());
    }
}
