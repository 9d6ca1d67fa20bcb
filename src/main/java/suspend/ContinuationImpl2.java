package suspend;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda under an invented name: a compiled suspend lambda,
 * which overrides create, invoke and invokeSuspend.
 */
public abstract class ContinuationImpl2 extends SuspendLambda {
    public ContinuationImpl2(int arity, Continuation completion) {
        super(arity, completion);
    }
}
