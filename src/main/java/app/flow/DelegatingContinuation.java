/*
 * Continuation object for UserSessionViewModel.logout. k keeps the value it is resumed with and
 * calls logout again, passing itself.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public final class DelegatingContinuation extends f7.c_2 {
    public int flags;
    public Object value;
    public final UserSessionViewModel owner;

    public DelegatingContinuation(UserSessionViewModel userSessionViewModel, Continuation continuation) {
        super(continuation);
        owner = userSessionViewModel;
    }

    @Override
    public final Object k(Object obj) {
        value = obj;
        // Sets the sign bit of flags and keeps its lower bits before logout is re-entered.
        flags |= Integer.MIN_VALUE;
        return owner.logout(this);
    }
}
