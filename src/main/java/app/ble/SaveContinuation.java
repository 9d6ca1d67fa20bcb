/*
 * Keeps the address and resume label of RssiRecorder.loadCachedValue across a suspension;
 * invokeSuspend re-enters it with a null address and this frame.
 */
package app.ble;

import continuations.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspend state of RssiRecorder.loadCachedValue
public final class SaveContinuation extends ContinuationImpl {
    public String address;
    public final RssiRecorder owner;
    public Object result;
    public int label;

    public SaveContinuation(RssiRecorder rssiRecorder, Continuation continuation) {
        super(continuation);
        this.owner = rssiRecorder;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks this re-entry as a resume of the frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCachedValue(null, this);
    }
}
