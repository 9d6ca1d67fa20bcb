/*
 * Constraint check for work whose network type code is 5, with priority 7. Its verdict depends on
 * the Android version.
 */
package app.state;

import android.os.Build;

import app.constraints.s_2;

import m2.p_2;

public final class MeteredConnectionController extends ConstraintController {
    public static final String TAG;
    public final int priority;

    static {
        String tag = s_2.f("NetworkMeteredCtrlr");
        x4.a_2.q("tagWithPrefix(\"NetworkMeteredCtrlr\")", tag);
        TAG = tag;
    }

    public MeteredConnectionController(k2.f_2 tracker) {
        super(tracker);
        x4.a_2.r("tracker", tracker);
        this.priority = 7;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final boolean isConstrainedBy(p_2 workSpec) {
        return workSpec.j.a_5 == 5;
    }

    /**
     * Returns true whenever the device is disconnected; from API 26 it is also true when state.c
     * is false. For example, on API 30 a connected state with c false gives true, and a connected
     * state with c true gives false. Before API 26 every call writes the warning under TAG.
     */
    @Override
    public final boolean isSatisfiedBy(Object value) {
        i2.d_2 state = (i2.d_2) value;
        x4.a_2.r("value", state);
        int sdk = Build.VERSION.SDK_INT;
        boolean connected = state.a;
        if (sdk < 26) {
            s_2.d().a(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            if (!connected) {
                return true;
            }
        } else if (!connected || !state.c) {
            return true;
        }
        return false;
    }
}
