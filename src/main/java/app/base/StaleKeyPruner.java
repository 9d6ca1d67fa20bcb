package app.base;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Removes every device whose key is missing from the received set of keys.
 */
public final class StaleKeyPruner extends f7.f_2 implements k7.p_2 {
    public Object keys;
    public final BaseActivity owner;

    public StaleKeyPruner(BaseActivity owner, d7.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final d7.d_2 d(Object obj, d7.d_2 continuation) {
        StaleKeyPruner staleKeyPruner = new StaleKeyPruner(this.owner, continuation);
        staleKeyPruner.keys = obj;
        return staleKeyPruner;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((StaleKeyPruner) d((Set) obj, (d7.d_2) obj2)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object obj) {
        e7.a_2 coroutineSingletons = e7.a_2.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        final Set set = (Set) this.keys;
        BaseActivity baseActivity = this.owner;
        Iterable iterable = ((AbstractMap) baseActivity.devices).keySet();
        // Keys are collected first and removed afterwards, so devices is not changed while its key
        // set is being iterated.
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // An empty set removes every device.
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
