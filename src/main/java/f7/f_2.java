package f7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda under its R8 name: a compiled suspend lambda.
 * {@code d} = create, {@code k} = invokeSuspend; {@code i} = invoke comes from the k7 function type.
 */
public abstract class f_2 extends SuspendLambda {
    public f_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation d(Object value, Continuation completion);

    public abstract Object k(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return d(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return k(result);
    }
}
