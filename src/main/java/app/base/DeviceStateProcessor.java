/*
 * Coroutine body that receives a map from device key to DeviceState and checks each entry for the
 * owning BaseActivity. For each entry it first passes the state's error to handleDeviceError. Only
 * when that call returns false does it look at the battery value. It raises code 20 at or below
 * 3365 and code 19 at or below 3493. It records the key in the matching set from getLazyInfo() so
 * that set suppresses repeats.
 */
package app.base;

import com.talvedor.felix.bean.DeviceState;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DeviceStateProcessor extends f7.f_2 implements k7.p_2 {
    public Object states;
    public final BaseActivity owner;

    public DeviceStateProcessor(BaseActivity owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        DeviceStateProcessor deviceStateProcessor = new DeviceStateProcessor(this.owner, continuation);
        deviceStateProcessor.states = obj;
        return deviceStateProcessor;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((DeviceStateProcessor) d((Map) obj, (Continuation) obj2)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        // The casts require states to be a Map of String to DeviceState, as passed in through d.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.states).entrySet()) {
            String str = (String) entry.getKey();
            DeviceState deviceState = (DeviceState) entry.getValue();
            BaseActivity baseActivity = this.owner;
            boolean handleDeviceError = BaseActivity.handleDeviceError(baseActivity, str, deviceState.getError());
            if (!handleDeviceError) {
                // Each battery warning is reported once per device.
                HashSet hashSet;
                // Example: battery 3400 fails this test and passes the next, so code 19 is raised
                // and the key joins lowBatteryWarned; a later 3300 still raises code 20, because
                // the two sets are separate. Values above 3493 raise nothing.
                if (deviceState.getBattery() <= 3365) {
                    if (baseActivity.getLazyInfo().criticalBatteryWarned.contains(str)) {
                        continue;
                    }
                    BaseActivity.handleDeviceError(baseActivity, str, (byte) 20);
                    hashSet = baseActivity.getLazyInfo().criticalBatteryWarned;
                } else if (deviceState.getBattery() <= 3493) {
                    if (baseActivity.getLazyInfo().lowBatteryWarned.contains(str)) {
                        continue;
                    }
                    BaseActivity.handleDeviceError(baseActivity, str, (byte) 19);
                    hashSet = baseActivity.getLazyInfo().lowBatteryWarned;
                } else {
                    continue;
                }
                // The sets are never cleared in this code, so a device whose battery recovers and
                // drops again is not warned a second time.
                hashSet.add(str);
            }
        }
        return a7.k_2.a;
    }
}
