/*
 * Continuation object for LoginActivity.runLoginSteps. k stores the value it is resumed with, sets
 * the sign bit of label and keeps its lower bits, then calls runLoginSteps again with the owner
 * and itself.
 */
package app.flow;

import com.talvedor.felix.ui.LoginActivity;

import java.util.Iterator;
import kotlin.coroutines.Continuation;

public final class LoginStepContinuation extends f7.c_2 {
    public Object value;

    public LoginActivity activity;
    public f4.h_2 stepFlow;
    public Iterator iterator;
    public int label;

    public final LoginActivity owner;

    public LoginStepContinuation(LoginActivity loginActivity, Continuation continuation) {
        super(continuation);
        owner = loginActivity;
    }

    @Override
    public final Object k(Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;
        return LoginActivity.runLoginSteps(owner, this);
    }
}
