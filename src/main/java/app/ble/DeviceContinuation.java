/*
 * Keeps the view model, address and resume label of BleViewModel.removeDevice across a suspension;
 * invokeSuspend saves the delivered result and re-enters removeDevice with this frame.
 */
package app.ble;

import continuations.ContinuationImpl;
import d7.Continuation;

// Suspend state of BleViewModel.removeDevice
public final class DeviceContinuation extends ContinuationImpl {
    public BleViewModel viewModel;
    public String address;
    public final BleViewModel owner;
    public Object result;
    public int label;

    public DeviceContinuation(BleViewModel bleViewModel, Continuation continuation) {
        super(continuation);
        this.owner = bleViewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks the re-entry as a resume of this frame rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeDevice(null, this);
    }
}
