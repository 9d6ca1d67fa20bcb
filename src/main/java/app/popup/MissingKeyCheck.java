/*
 * d creates a fresh instance carrying the set in data, i builds one through d and runs k on it at
 * once, and k tests the host's address against that set.
 */
package app.popup;

import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine block run with a set of addresses. It dismisses the host when the host's address is
 * missing from the set.
 */
public final class MissingKeyCheck extends f7.f_2 implements k7.p_2 {
    /**
     * Stored by d before k runs; k casts it to a Set.
     */
    public Object data;
    public final StimParameterPopup host;

    public MissingKeyCheck(StimParameterPopup bleViewModel, Continuation continuation) {
        super(2, continuation);
        this.host = bleViewModel;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        MissingKeyCheck assistantTask = new MissingKeyCheck(host, continuation);
        assistantTask.data = obj;
        return assistantTask;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        MissingKeyCheck assistantTask = (MissingKeyCheck) d((Set) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        assistantTask.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        Set activeAddrs = (Set) this.data;
        StimParameterPopup viewModel = this.host;
        // An empty set always dismisses.
        if (!activeAddrs.contains(viewModel.address)) {
            // dismiss is called on every run whose set lacks the address, so repeated runs can
            // call it more than once.
            viewModel.dismiss();
        }
        return a7.k_2.a;
    }
}
