package app.flow;

import android.view.View;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.ui.PulseParamActivity;

import java.util.Map;

public final class DeviceActionHandler extends l7.h_2 implements k7.l_2 {
    public final int caseIndex;
    public final DeviceManageActivity activity;

    public DeviceActionHandler(DeviceManageActivity activity, int caseIndex) {
        super(1);

        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * When the password is right, case 1 opens PulseParamActivity for the activity's address and
     * any other case hands ShowFirstDeviceRoutine to f4.i_2.y. When it is wrong, passwd_error goes
     * to m2.f_2.L, with null in case 1 and the activity otherwise.
     */
    public final void onPasswordChecked(boolean bz) {
        switch (this.caseIndex) {
            case 1:
                if (bz) {
                    PulseParamActivity.Companion.start(this.activity, this.activity.address);
                } else {
                    m2.f_2.L(R.string.passwd_error, null);
                }
                return;
            default:
                if (!bz) {
                    m2.f_2.L(R.string.passwd_error, this.activity);
                } else {
                    f4.i_2.y(e2.i0_2.u(this.activity), null, 0, new ShowFirstDeviceRoutine(this.activity, null), 3);
                }
                return;
        }
    }

    @Override
    public final Object j(Object value) {
        Object result;
        switch (this.caseIndex) {
            case 0: {
                x4.a_2.r("it", (View) value);
                DeviceState deviceState = (DeviceState) ((Map) this.activity.getViewModel().deviceStates.getValue())
                        .get(this.activity.address);
                // A missing state entry for this address counts as not stimulating, so navigation
                // still goes ahead.
                boolean inStimulation = deviceState != null && deviceState.isInStimulation();

                if (!inStimulation) {
                    f4.i_2.y(e2.i0_2.u(this.activity), null, 0, new DeviceManageNavigation(this.activity, null), 3);
                } else {
                    m2.f_2.L(R.string.please_stop_stimulation, this.activity);
                }

                result = a7.k_2.a;
                break;
            }
            case 1:
                onPasswordChecked((Boolean) value);
                result = a7.k_2.a;
                break;
            default:
                onPasswordChecked((Boolean) value);
                result = a7.k_2.a;
                break;
        }

        return result;
    }
}
