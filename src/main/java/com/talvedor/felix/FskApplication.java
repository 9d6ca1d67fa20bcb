package com.talvedor.felix;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.log.LogHolder;
import t8.ChainedLogger;

/**
 * The application: the class the host creates first. Its callers reach it as {@code instance},
 * {@code instance()}, {@code getInstance()}, and its context as {@code context} / {@code appContext}.
 */
public class FskApplication extends Application {

    public static FskApplication instance;

    public static Context context;

    public static Context appContext;

    public static FskApplication instance() {
        return instance;
    }

    public static FskApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        MMKV.initialize(this);
        // The app's one logger: the phone's log, until LogWriter (which also keeps and uploads
        // lines) is in the build and takes this place with it as its delegate.
        LogHolder.logger = new ChainedLogger();
    }
}
