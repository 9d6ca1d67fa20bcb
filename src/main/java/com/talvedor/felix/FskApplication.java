package com.talvedor.felix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.talvedor.felix.ui.LoginActivity;
import com.tencent.mmkv.MMKV;

import app.base.ActivityTracker;

import app.diag.CrashHandler;
import app.diag.LogWriter;
import app.log.LogHolder;
import app.network.ConnectivityHolder;
import kotlinx.coroutines.Dispatchers;
import t8.ChainedLogger;

/**
 * The application: the class the host creates first. Its callers reach it as {@code instance},
 * {@code instance()}, {@code getInstance()}, and its context as {@code context} / {@code appContext}.
 */
public class FskApplication extends Application {

    public static FskApplication instance;

    public static Context context;

    public static Context appContext;

    private final ViewModelProvider viewModelProvider =
            new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory());

    /** The app-scoped view models: one LoginViewModel for the login screen and WXEntryActivity. */
    public ViewModelProvider getViewModelProvider() {
        return viewModelProvider;
    }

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
        // The app's one logger: LogWriter uploads or keeps each line and hands it on to the phone's log.
        LogHolder.logger = new LogWriter(Dispatchers.getIO(), new ChainedLogger());
        // A crash of any thread is logged (FATAL, uploaded) before the earlier handler takes it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
        // Network changes are reported to the server (NetworkStateReporter).
        new ConnectivityHolder(this);
        // The top activity (LoginActivityChecker), where the login-expired dialog shows.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    // ---- The first screens (issue 3). MainActivity and DeviceAddActivity are brought in by their
    // own issues; until then each is started by its class name, with the extras its callers give
    // it. Each issue points its hook at its class.

    /** Opens the login screen on a task of its own (forceRelogin, logout). The flag is not read. */
    public void loginIfNeeded(boolean ignored) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** MainActivity.start(from). */
    public static void startMain(Context from) {
        from.startActivity(new Intent().setClassName(from, "com.talvedor.felix.ui.MainActivity"));
    }

    /** Navigator.startDeviceAddFrom(from, supportBack): destination -1, no fragment arguments. */
    public static void startDeviceAdd(Context from, boolean supportBack) {
        Intent intent = new Intent().setClassName(from, "com.talvedor.felix.ui.DeviceAddActivity");
        intent.putExtra("supportBack", supportBack);
        intent.putExtra("destination", -1);
        intent.putExtra("finishWhenBack", false);
        intent.putExtra("fragmentArgs", (android.os.Bundle) null);
        from.startActivity(intent);
    }
}
