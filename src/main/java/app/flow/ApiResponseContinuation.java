/*
 * Resumption object for StimViewModel.fetchCalibrationData: when resumed it stores the result,
 * sets the sign bit of label and re-enters that static method with 0, the view model, null and
 * itself.
 */
package app.flow;

import com.talvedor.felix.bean.BaseResponse;

import app.continuation.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ApiResponseContinuation extends ContinuationImpl {
    public final StimViewModel this$0;

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public BaseResponse L$3;
    public int I$0;
    public int label;
    public Object result;

    public ApiResponseContinuation(StimViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing with Integer.MIN_VALUE sets only the top bit, so the lower bits of label keep
        // their value.
        this.label |= Integer.MIN_VALUE;
        return StimViewModel.fetchCalibrationData(0, this.this$0, null, this);
    }
}
