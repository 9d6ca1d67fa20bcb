/*
 * Coroutine body for HandSelectFragment that is invoked with a List. It ignores the list's
 * contents and calls HandSelectFragment.refreshList on the captured fragment, so every emission
 * triggers a full refresh. create makes a fresh instance on the same fragment, and invoke runs it
 * at once.
 */
package app.flow;

import com.talvedor.felix.ui.HandSelectFragment;

import java.util.List;

import app.continuation.ContinuationImpl2;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import app.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class HandSelectListRefresher extends ContinuationImpl2 implements Function2 {
    public final HandSelectFragment this$0;

    public HandSelectListRefresher(HandSelectFragment handSelectFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = handSelectFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new HandSelectListRefresher(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The List argument is only cast, so a value of another type fails here; its contents
        // never reach refreshList.
        return ((HandSelectListRefresher) create((List) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletonsCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        HandSelectFragment.refreshList(this.this$0);
        return Unit.INSTANCE;
    }
}
