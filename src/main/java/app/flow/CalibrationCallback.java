/*
 * Reacts to the outcome of starting calibration for one CalibrationFragment: a failure clears the
 * view model's calibrating flag for the fragment's device address, while a success hands a new
 * CalibrationLoadJob to f4.i_2.y.
 */
package app.flow;

import com.talvedor.felix.ui.CalibrationFragment;

public final class CalibrationCallback implements CalibrationStarter {
    public final CalibrationFragment fragment;
    public final boolean enabled;
    public final boolean confirmed;

    public CalibrationCallback(CalibrationFragment fragment, boolean enabled, boolean confirmed) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.confirmed = confirmed;
    }

    /**
     * isPulseSto and showLoadingDialog matter only on success, where they go straight into
     * CalibrationLoadJob with the stored flags.
     */
    public final void onResult(boolean success, boolean isPulseSto, boolean showLoadingDialog) {
        if (!success) {
            this.fragment.getViewModel().setCalibrating(this.fragment.deviceAddress, false);
        } else {
            f4.i_2.y(e2.i0_2.u(this.fragment.q()), null, 0,
                    (scope, continuation) -> new CalibrationLoadJob(this.fragment, this.enabled, isPulseSto, this.confirmed, showLoadingDialog).invoke((kotlin.coroutines.Continuation) continuation), 3);
        }
    }
}
