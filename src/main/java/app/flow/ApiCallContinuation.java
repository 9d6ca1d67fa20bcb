/*
 * Resumption object for StimViewModel.loadLocalCalibration: when resumed it stores the incoming
 * result, sets the sign bit of label and calls loadLocalCalibration again with null, false and
 * itself.
 */
package app.flow;

import app.continuation.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ApiCallContinuation extends ContinuationImpl {
    public final StimViewModel this$0;

    public boolean Z$0;
    public int label;
    public Object result;

    public ApiCallContinuation(StimViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadLocalCalibration(null, false, this);
    }
}
