/*
 * Resume frame of DeviceAuth.updateState; besides the label it keeps the DeviceAuth and the
 * MutexOwner, so both are still at hand after the suspension.
 */
package app.ble;

import continuations.ContinuationImpl;
import d7.Continuation;
import sync.MutexOwner;

// Suspend state of DeviceAuth.updateState
public final class StateContinuation extends ContinuationImpl {
    public DeviceAuth auth;
    public MutexOwner mutex;
    public Object result;
    public int label;
    public final DeviceAuth owner;

    public StateContinuation(DeviceAuth deviceAuth, Continuation continuation) {
        super(continuation);
        this.owner = deviceAuth;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks this re-entry as a resume.
        this.label = Integer.MIN_VALUE | this.label;
        return DeviceAuth.updateState(this.owner, this);
    }
}
