package app.continuation;

import kotlin.coroutines.Continuation;

/**
 * kotlin.coroutines.jvm.internal.ContinuationImpl under an invented name: the frame of a compiled
 * suspend function. A frame overrides invokeSuspend, or names it {@code resume}.
 */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return resume(result);
    }

    /** invokeSuspend under the name some frames override. */
    public Object resume(Object result) {
        throw new IllegalStateException(getClass().getName() + " overrides neither invokeSuspend nor resume");
    }
}
