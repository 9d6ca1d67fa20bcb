/*
 * Callback that receives a location result. A null location does nothing, so the timeout job keeps
 * running. A non-null location cancels that job when one was given and sets field a of the shared
 * holder finished to true. It then launches a coroutine in the given scope that passes the
 * location to LocationPatchLogger.log.
 */
package app.base;

import android.location.Location;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;

public final class LocationResultHandler implements k0.a_2 {
    public final Job timeoutJob;
    public final l7.k_2 finished;
    public final CoroutineScope coroutineScope;

    public LocationResultHandler(Job job, l7.k_2 booleanRef, CoroutineScope coroutineScope) {
        this.timeoutJob = job;
        this.finished = booleanRef;
        this.coroutineScope = coroutineScope;
    }

    @Override
    public final void accept(Object obj) {
        Location location = (Location) obj;
        l7.k_2 booleanRef = this.finished;
        x4.a_2.r("$finished", booleanRef);
        CoroutineScope coroutineScope = this.coroutineScope;
        x4.a_2.r("$coroutineScope", coroutineScope);
        if (location != null) {
            Job job = this.timeoutJob;
            // The job may be null, so cancel is only called on a job that exists.
            if (job != null) job.cancel(null);
            booleanRef.a = true;
            f4.i_2.y(coroutineScope, null, 0,
                (scope, continuation) -> new LocationPatchLogger(location).log((kotlin.coroutines.Continuation) continuation), 3);
        }
    }
}
