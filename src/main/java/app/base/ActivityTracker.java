/*
 * Keeps LoginActivityChecker's shared counters in step with the app's activity lifecycle. Each
 * start increments pendingCount and records the started activity as topActivity, and each stop
 * decrements pendingCount. Every other callback only passes its arguments to x4.a_2.r with a label
 * and changes no state.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        x4.a_2.r("activity", activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        x4.a_2.r("activity", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        x4.a_2.r("activity", activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        x4.a_2.r("activity", activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        x4.a_2.r("activity", activity);
        x4.a_2.r("outState", bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        x4.a_2.r("activity", activity);
        // Raised here and lowered in onActivityStopped, so with balanced callbacks this counts
        // activities that are started but not yet stopped. For example, A started, B started, A
        // stopped leaves 1.
        LoginActivityChecker.pendingCount++;
        // Held through a WeakReference, so the tracker itself does not keep the activity
        // reachable. Nothing here clears it on stop or destroy, so it can point at a stopped
        // activity until another one starts.
        LoginActivityChecker.topActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        x4.a_2.r("activity", activity);
        LoginActivityChecker.pendingCount--;
    }
}
