package app.base;

import java.util.Timer;

import app.dispatch.SingletonProvider;

/**
 * Process-wide Timer singleton. scope is the heartbeat task (SingletonProvider.secondTimerTask);
 * lastRunTime is when it last did its work.
 */
public final class SharedTimer extends Timer {
    public static long lastRunTime;
    public static final SharedTimer INSTANCE = new SharedTimer();
    public static final a7.h_2 scope = new a7.h_2(SingletonProvider.secondTimerTask);
}
