package app.base;

import android.location.Location;

import t7.h1_2;

public final class LocationResultHandler implements k0.a_2 {
    public final t7.s0_2 timeoutJob;
    public final l7.k_2 finished;
    public final t7.s_2 coroutineScope;

    public LocationResultHandler(h1_2 job, l7.k_2 booleanRef, t7.s_2 coroutineScope) {
        this.timeoutJob = job;
        this.finished = booleanRef;
        this.coroutineScope = coroutineScope;
    }

    @Override
    public final void accept(Object obj) {
        Location location = (Location) obj;
        l7.k_2 booleanRef = this.finished;
        x4.a_2.r("$finished", booleanRef);
        t7.s_2 coroutineScope = this.coroutineScope;
        x4.a_2.r("$coroutineScope", coroutineScope);
        // A null location is ignored. The timeout job keeps running and finished stays false.
        if (location != null) {
            t7.s0_2 job = this.timeoutJob;
            // Cancelling the timeout and setting finished both happen before the logger is
            // launched.
            if (job != null) job.c(null);
            booleanRef.a = true;
            f4.i_2.y(coroutineScope, null, 0,
                new LocationPatchLogger(location, null), 3);
        }
    }
}
