/*
 * Coroutine body that refreshes the hand-select fragment each time it runs, through
 * HandSelectFragment.access$refresh. The i entry takes a Set as its first argument and builds a
 * fresh instance for the same fragment with d. It runs k on that instance at once and returns
 * a7.k_2.a. The set's contents are never read, so every emission leads to a full refresh.
 */
package app.flow;

import app.device2.ResultUtils;
import com.talvedor.felix.ui.HandSelectFragment;

import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class HandSelectCoroutine2 extends f7.f_2 implements k7.p_2 {
    public final HandSelectFragment fragment;

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        HandSelectFragment.access$refresh(this.fragment);
        return a7.k_2.a;
    }

    public HandSelectCoroutine2(HandSelectFragment handSelectFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = handSelectFragment;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        return new HandSelectCoroutine2(this.fragment, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        HandSelectCoroutine2 handSelectCoroutine2 = (HandSelectCoroutine2) d((Set) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        handSelectCoroutine2.k(unit);
        return unit;
    }
}
