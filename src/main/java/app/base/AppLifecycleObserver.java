/*
 * Singleton lifecycle observer that reacts to its owner's start, stop and destroy events. Each
 * callback first runs the default implementation and then passes a fixed tag and a message to
 * d_2.y. On start the message carries the process id, and BleCommService is started when
 * KeyManager.isReady() returns true. On stop the message also names the activity weakly held in
 * LoginActivityChecker.topActivity.
 */
package app.base;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Process;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.d_2;
import com.talvedor.felix.BleCommService;

import app.context.AppContext;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {
    public static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        d_2.y("FskLifeCycle", "Felix onDestroy");
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        d_2.y("FskLifeCycle", "Felix onStart pid=" + Process.myPid());
        // While KeyManager is not ready the service is not started here; every later onStart
        // checks again.
        if (KeyManager.isReady()) {
            BleCommService.Companion.start(AppContext.getContext());
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        StringBuilder clsNm = new StringBuilder("Felix onStop pid=").append(Process.myPid())
                .append(" topActivity=");
        Activity activity = LoginActivityChecker.topActivity.get();
        ComponentName componentName;
        String clsNmTop;
        // topActivity is a WeakReference, so the activity may be gone; then, or with no component
        // name, clsNmTop stays null and StringBuilder.append writes the text "null".
        if (activity != null && (componentName = activity.getComponentName()) != null) {
            clsNmTop = componentName.getShortClassName();
        } else {
            clsNmTop = null;
        }
        d_2.y("FskLifeCycle", clsNm.append(clsNmTop).toString());
    }
}
