package com.talvedor.felix;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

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
    }
}
