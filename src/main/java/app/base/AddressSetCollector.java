/*
 * Coroutine body that receives a Set of addresses and calls e() on its AddressPopup when that
 * popup's address is absent from the set. d builds a fresh instance holding the incoming set. i
 * builds that instance and runs k on it with a7.k_2.a. k does the membership test and returns
 * without suspending.
 */
package app.base;

import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AddressSetCollector extends f7.f_2 implements k7.p_2 {
    /**
     * Filled only by d before k reads it. It is stored as Object and cast to Set in k.
     */
    public Object addresses;
    public final AddressPopup popup;

    public AddressSetCollector(AddressPopup addressPopup, Continuation continuation) {
        super(2, continuation);
        this.popup = addressPopup;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        // Each invocation gets its own instance, so one emitted set never overwrites another's
        // addresses field.
        AddressSetCollector addressSetCollector = new AddressSetCollector(this.popup, continuation);
        addressSetCollector.addresses = obj;
        return addressSetCollector;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        AddressSetCollector create = (AddressSetCollector) this.d((Set) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        create.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(result);
        // Example: for {"A","B"} with popup.address "C", e() is called. For {"C"}, nothing
        // happens. An empty set always leads to e().
        Set addresses = (Set) this.addresses;
        AddressPopup popup = this.popup;
        // Dismiss the popup once its device is no longer in the set.
        if (!addresses.contains(popup.address)) {
            popup.e();
        }
        return a7.k_2.a;
    }
}
