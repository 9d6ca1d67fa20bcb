/*
 * Coroutine step that receives a Map and looks up the owning StimParameterPopup's address in it.
 * When an Integer is stored there, the step passes it to updatePulseSpace. d builds a new instance
 * holding each value, i runs that instance's k immediately, and k performs the lookup.
 */
package app.popup;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class IntegerCacheLoader extends f7.f_2 implements k7.p_2 {
    public Object map;
    public final StimParameterPopup owner;

    public IntegerCacheLoader(StimParameterPopup stimParameterPopup, Continuation continuation) {
        super(2, continuation);
        this.owner = stimParameterPopup;
    }

    @Override
    public final Continuation d(Object value, Continuation completion) {
        IntegerCacheLoader integerCacheLoader = new IntegerCacheLoader(this.owner, completion);
        integerCacheLoader.map = value;
        return integerCacheLoader;
    }

    @Override
    public final Object i(Object value, Object completion) {
        return ((IntegerCacheLoader) d((Map) value, (Continuation) completion)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(result);
        Map map = (Map) this.map;
        StimParameterPopup stimParameterPopup = this.owner;
        // An absent key or null entry returns unit and leaves the popup unchanged. A non-Integer
        // value throws ClassCastException.
        Integer value = (Integer) map.get(stimParameterPopup.address);
        a7.k_2 unit = a7.k_2.a;
        if (value == null) {
            return unit;
        }
        StimParameterPopup.updatePulseSpace(stimParameterPopup, value);
        return unit;
    }
}
