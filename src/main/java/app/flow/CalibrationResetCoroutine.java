/*
 * Coroutine body that asks the calibration fragment's view model to reset the fragment's device
 * address, passing false, and then completes with a7.k_2.a. The i entry does not run the receiver
 * itself. It builds a fresh instance bound to the same fragment through d, runs k on that instance
 * straight away and returns a7.k_2.a. Each launch therefore works on its own copy.
 */
package app.flow;

import app.device2.ResultUtils;
import com.talvedor.felix.ui.CalibrationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class CalibrationResetCoroutine extends f7.f_2 implements k7.p_2 {
    public final CalibrationFragment fragment;

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        int i = CalibrationFragment.MODE_NONE;
        CalibrationFragment calibrationFragment = this.fragment;
        // deviceAddress is read when k runs, not when the coroutine is created, so the reset uses
        // whatever address the fragment holds at that moment.
        calibrationFragment.getViewModel().reset(calibrationFragment.deviceAddress, false);
        return a7.k_2.a;
    }

    public CalibrationResetCoroutine(CalibrationFragment calibrationFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = calibrationFragment;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        return new CalibrationResetCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        CalibrationResetCoroutine calibrationResetCoroutine = (CalibrationResetCoroutine) d((CoroutineScope) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        calibrationResetCoroutine.k(unit);
        return unit;
    }
}
