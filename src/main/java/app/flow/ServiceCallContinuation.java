/*
 * Resumption object for LoginViewModel.resolveLogin: when resumed it stores the result, sets the
 * sign bit of label and re-enters resolveLogin with the view model, three nulls and itself. The
 * slots L$0 to L$3 are not used inside this class.
 */
package app.flow;

import com.talvedor.felix.bean.BaseResponse;

import app.continuation.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ServiceCallContinuation extends ContinuationImpl {
    public final LoginViewModel this$0;

    public LoginViewModel L$0;
    public BaseResponse L$1;
    public Object L$2;
    public BaseResponse L$3;
    public int label;
    public Object result;

    public ServiceCallContinuation(LoginViewModel loginViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = loginViewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return LoginViewModel.resolveLogin(this.this$0, null, null, null, this);
    }
}
