/*
 * Coroutine body that receives a set of keys and removes from the owning BaseActivity every device
 * whose key is not in that set. d stores the set in a new instance bound to the given
 * continuation, i runs that instance's k, and k does the work in two passes.
 */
package app.base;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StaleKeyPruner extends f7.f_2 implements k7.p_2 {
    public Object keys;
    public final BaseActivity owner;

    public StaleKeyPruner(BaseActivity owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        StaleKeyPruner staleKeyPruner = new StaleKeyPruner(this.owner, continuation);
        staleKeyPruner.keys = obj;
        return staleKeyPruner;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((StaleKeyPruner) d((Set) obj, (Continuation) obj2)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        final Set set = (Set) this.keys;
        BaseActivity baseActivity = this.owner;
        Iterable iterable = ((AbstractMap) baseActivity.devices).keySet();
        // Stale keys are collected first and removed afterwards, so the devices key set is not
        // changed while it is being iterated.
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // Example: devices A, B and C with keys {A, C} remove only B; an empty set removes
            // every device.
            boolean contains = set.contains((String) key);
            if (!contains) {
                arrayList.add(key);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            baseActivity.removeDevice((String) it2.next());
        }
        return a7.k_2.a;
    }
}
