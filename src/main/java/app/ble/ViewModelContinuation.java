/*
 * Saves resolveRetryCount's address, view model and count across suspensions. resume stores the
 * result, sets the sign bit of state while keeping its low bits, and calls resolveRetryCount with
 * null arguments and this object.
 */
package app.ble;

import d7.Continuation;
import app.continuation.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final BleViewModel owner;
    public String address;
    public BleViewModel viewModel;
    public Integer count;

    public ViewModelContinuation(BleViewModel bleViewModel, Continuation continuation) {
        super(continuation);
        this.owner = bleViewModel;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return BleViewModel.resolveRetryCount(this.owner, null, null, this);
    }
}
