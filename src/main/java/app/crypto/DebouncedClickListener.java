/*
 * Wraps a click action so it runs at most once per interval, 500 ms by default, and drops clicks
 * that come sooner after the last one that ran.
 */
package app.crypto;

import android.view.View;

import kotlin.jvm.functions.Function1;

import intrinsics.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener {

    public final long intervalMillis;
    public long lastClickTime;
    public final Function1 action;

    public DebouncedClickListener(Function1 action) {
        this(action, 500L);
    }

    public DebouncedClickListener(Function1 action, long intervalMillis) {
        this.action = action;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter("v", view);
        long currentTimeMillis = System.currentTimeMillis();

        // lastClickTime starts at 0, so the first click passes, and a dropped click does not move
        // it. With 500 ms, clicks at t, t+300 and t+600 run at t and t+600.
        if (currentTimeMillis - this.lastClickTime >= this.intervalMillis) {
            this.action.invoke(view);

            this.lastClickTime = currentTimeMillis;
        }
    }
}
