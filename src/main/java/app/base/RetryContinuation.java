/*
 * Continuation state for SyncStepFour.awaitPingPongTimeout. k stores the resumed value in result,
 * sets the top bit of label, and calls awaitPingPongTimeout again with the same SyncStepFour and
 * this object.
 */
package app.base;

import kotlin.coroutines.Continuation;

public final class RetryContinuation extends f7.c_2 {
    public int label;
    public Object result;
    public final SyncStepFour step;

    public RetryContinuation(SyncStepFour syncStepFour, Continuation continuation) {
        super(continuation);
        this.step = syncStepFour;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Only the sign bit is added, so the low bits of label survive. For example, 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return SyncStepFour.awaitPingPongTimeout(this.step, this);
    }
}
