/*
 * One controller class covering several checks picked by type: 0, 1 and any value above 3 test a
 * boolean flag, while 2 and 3 test network state. The k2.a_2 constructor fixes type 1 with
 * priority 5. The other constructor takes any type and sets priority 7 for types 2 and 3, 9 for
 * type 4, and 6 otherwise. isConstrainedBy reads the workSpec field that matches the type, and
 * isSatisfiedBy routes to checkFlag or checkNetworkState.
 */
package app.state;

import android.os.Build;

import m2.p_2;

public final class SystemConstraintController extends ConstraintController {
    // Selects which constraint flag or network condition this controller checks.
    public final int type;
    public final int priority;

    /**
     * Type 1 built here gets priority 5, while the same type built by the other constructor gets
     * 6.
     */
    public SystemConstraintController(k2.a_2 tracker) {
        super(tracker);
        this.type = 1;
        x4.a_2.r("tracker", tracker);
        this.priority = 5;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final boolean isConstrainedBy(p_2 workSpec) {
        d2.d_2 constraints = workSpec.j;
        switch (this.type) {
            case 0:
                return constraints.b;
            case 1:
                return constraints.d;
            case 2:
                return constraints.a_5 == 2;
            case 3:
                {
                    int networkType = constraints.a_5;
                    // Type 3 matches network code 3 on every API level, and also code 6 from API
                    // 30.
                    return networkType == 3 || (Build.VERSION.SDK_INT >= 30 && networkType == 6);
                }
            default:
                return constraints.e;
        }
    }

    /**
     * For flag types the value is unboxed when passed to checkFlag, so a null value throws
     * NullPointerException.
     */
    @Override
    public final boolean isSatisfiedBy(Object value) {
        switch (this.type) {
            case 0:
                return checkFlag((Boolean) value);
            case 1:
                return checkFlag((Boolean) value);
            case 2:
                return checkNetworkState((i2.d_2) value);
            case 3:
                return checkNetworkState((i2.d_2) value);
            default:
                return checkFlag((Boolean) value);
        }
    }

    public final boolean checkNetworkState(i2.d_2 state) {
        switch (this.type) {
            case 2:
                {
                    x4.a_2.r("value", state);
                    int sdk = Build.VERSION.SDK_INT;
                    boolean connected = state.a;
                    // Example for type 2: a connected state with state.b true returns false on API
                    // 26 or later. Before API 26, only a disconnected state returns true.
                    if (sdk >= 26) {
                        return !connected || !state.b;
                    }
                    return !connected;
                }
            default:
                x4.a_2.r("value", state);
                // Reached for type 3: returns true when disconnected, or when connected with
                // state.c true.
                return !state.a || state.c;
        }
    }

    public final boolean checkFlag(boolean value) {
        switch (this.type) {
            case 0:
                return !value;
            case 1:
                return !value;
            default:
                return !value;
        }
    }

    public SystemConstraintController(k2.f_2 tracker, int type) {
        super(tracker);
        this.type = type;
        x4.a_2.r("tracker", tracker);
        switch (type) {
            case 2:
                this.priority = 7;
                break;
            case 3:
                this.priority = 7;
                break;
            case 4:
                this.priority = 9;
                break;
            default:
                this.priority = 6;
                break;
        }
    }
}
