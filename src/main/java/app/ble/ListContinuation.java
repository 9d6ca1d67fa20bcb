/*
 * Keeps the pending list of RssiRecorder.flushPendingLogs and its iterator across suspensions, so
 * the loop over pending entries continues where it stopped when the frame is resumed.
 */
package app.ble;

import java.util.Iterator;
import java.util.List;

import continuations.ContinuationImpl;
import d7.Continuation;

// Suspend state of RssiRecorder.flushPendingLogs
public final class ListContinuation extends ContinuationImpl {
    public Iterator iterator;
    public List pending;
    public final RssiRecorder owner;
    public Object result;
    public int label;

    public ListContinuation(RssiRecorder rssiRecorder, Continuation continuation) {
        super(continuation);
        this.owner = rssiRecorder;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit of label marks the call as a resume of this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.flushPendingLogs(this);
    }
}
