/*
 * Carries the view model, address and resume label of BleViewModel.startStimulation between
 * suspensions; invokeSuspend stores the result and re-enters that static method with this frame.
 */
package app.ble;

import continuations.ContinuationImpl;
import d7.Continuation;

// Suspend state of BleViewModel.startStimulation
public final class FetchContinuation extends ContinuationImpl {
    public BleViewModel viewModel;
    public String address;
    public final BleViewModel owner;
    public Object result;
    public int label;

    public FetchContinuation(BleViewModel bleViewModel, Continuation continuation) {
        super(continuation);
        this.owner = bleViewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the top bit tells startStimulation that it is resuming this frame, not starting
        // anew.
        this.label |= Integer.MIN_VALUE;
        return BleViewModel.startStimulation(this.owner, null, this);
    }
}
