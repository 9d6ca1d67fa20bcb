/*
 * Shows or hides the first card of SettingsActivity's binding, based on each new set of devices. d
 * copies the set into a fresh collector. i builds that collector and runs k on it directly with
 * the unit value. k reads the set back and applies the size rule to the card.
 */
package app.flow;

import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.widget.KeyValueCard;

import java.util.Set;

import app.ui2.DetailBinding;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DeviceCountCollector extends f7.f_2 implements k7.p_2 {
    public Object devices;
    public final SettingsActivity activity;

    public DeviceCountCollector(SettingsActivity settingsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = settingsActivity;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        DeviceCountCollector deviceCountCollector = new DeviceCountCollector(this.activity, continuation);
        deviceCountCollector.devices = obj;
        return deviceCountCollector;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // The set arrives as the first argument; i returns unit, not the result of k.
        DeviceCountCollector deviceCountCollector = (DeviceCountCollector) d((Set) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        deviceCountCollector.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        // devices holds the set assigned in d. For example, a set of one device gives 1 < 2, so
        // true is passed for the card.
        Set set = (Set) this.devices;
        DetailBinding detailBinding = this.activity.binding;
        // The activity's binding must already be set; a null binding ends in a throw.
        if (detailBinding == null) {
            x4.a_2.Z("binding");
            throw null;
        }
        KeyValueCard addDeviceCard = detailBinding.cardOne;
        // Adding another device is only offered while fewer than two are known
        m2.f_2.I(addDeviceCard, set.size() < 2);
        return a7.k_2.a;
    }
}
