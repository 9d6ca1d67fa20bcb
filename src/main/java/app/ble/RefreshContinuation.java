/*
 * Resume frame of DeviceAuth.refresh that holds only the delivered result and the label;
 * invokeSuspend calls refresh with this frame as the second argument and null as the third.
 */
package app.ble;

import continuations.ContinuationImpl;
import d7.Continuation;

// Suspend state of DeviceAuth.refresh
public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public final DeviceAuth owner;
    public int label;

    public RefreshContinuation(DeviceAuth deviceAuth, Continuation continuation) {
        super(continuation);
        this.owner = deviceAuth;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks the call as a resume of this frame.
        this.label = Integer.MIN_VALUE | this.label;
        return DeviceAuth.refresh(this.owner, this, null);
    }
}
