package app.base;

import java.util.Timer;

import app.dispatch.SingletonProvider;

/**
 * Process-wide Timer singleton. scope is built from SingletonProvider.scopeInitializer.
 */
public final class SharedTimer extends Timer {
    public static long lastRunTime;
    public static final SharedTimer INSTANCE = new SharedTimer();
    public static final a7.h_2 scope = new a7.h_2(SingletonProvider.scopeInitializer);
}
