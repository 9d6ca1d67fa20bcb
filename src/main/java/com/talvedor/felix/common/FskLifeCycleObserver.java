/*
 * Single shared observer that logs lifecycle callbacks with the process id. On the callback it
 * logs as onStart, it starts BleCommService when BleServiceConfig reports the service as enabled.
 * On the callback logged as onStop, it adds the short class name of the current top activity to
 * the log. The private constructor makes instance the only object of this class.
 */
package com.talvedor.felix.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.f_2;
import androidx.lifecycle.w_2;

import com.talvedor.felix.BleCommService;

import base.ActivityTracker;
import base.BleServiceConfig;

import compat.ServiceStarter;

import app.context.AppContext;

import util.AppUtils;

public final class FskLifeCycleObserver implements f_2 {

    /**
     * Shared instance handed to whatever registers this observer; no other instance can be
     * created.
     */
    public static final FskLifeCycleObserver instance = new FskLifeCycleObserver();

    private FskLifeCycleObserver() {
    }

    @Override
    public void f(w_2 owner) {
        f_2.super.f(owner);
        AppUtils.log("FskLifeCycle", "Felix onStart pid=" + android.os.Process.myPid());
        // Nothing is started when the service is disabled, so this callback then only logs.
        if (BleServiceConfig.INSTANCE.isServiceEnabled()) {
            Context context = AppContext.get();
            // The intent targets BleCommService explicitly and carries no extras.
            Intent intent = new Intent(context, BleCommService.class);
            // Foreground service start is required from API 26 on
            if (Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Override
    public void e(w_2 owner) {
        f_2.super.e(owner);
        // The tracker can yield no activity, for example when none is on top, and then
        // componentName stays null.
        Activity activity = (Activity) ActivityTracker.topActivityRef.get();
        ComponentName componentName = null;
        if (activity != null) {
            componentName = activity.getComponentName();
        }
        // A missing top activity is logged literally as topActivity=null instead of throwing.
        AppUtils.log("FskLifeCycle", "Felix onStop pid=" + android.os.Process.myPid() + " topActivity=" + (componentName != null ? componentName.getShortClassName() : null));
    }

    @Override
    public void b(w_2 owner) {
        f_2.super.b(owner);
        AppUtils.log("FskLifeCycle", "Felix onDestroy");
    }
}
