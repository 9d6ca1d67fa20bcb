/*
 * Resumption object for LoginActivity.performKeyLogin: when resumed it stores the result, sets the
 * sign bit of label and re-enters performKeyLogin with the activity and itself; the KeyPair slot
 * L$0 is untouched here.
 */
package app.flow;

import com.talvedor.felix.ui.LoginActivity;

import java.security.KeyPair;

import app.continuation.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoginKeyContinuation extends ContinuationImpl {
    public final LoginActivity this$0;

    public KeyPair L$0;
    public int label;
    public Object result;

    public LoginKeyContinuation(LoginActivity activity, Continuation continuation) {
        super(continuation);
        this.this$0 = activity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return LoginActivity.performKeyLogin(this.this$0, this);
    }
}
