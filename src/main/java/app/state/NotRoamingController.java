/*
 * Constraint check for network type code 4, with priority 7. isSatisfiedBy returns false only when
 * both state.a and state.d are true.
 */
package app.state;

import app.constraints.s_2;

import m2.p_2;

public final class NotRoamingController extends ConstraintController {
    public final int priority;

    static {
        x4.a_2.q("tagWithPrefix(\"NetworkNotRoamingCtrlr\")", s_2.f("NetworkNotRoamingCtrlr"));
    }

    public NotRoamingController(k2.f_2 tracker) {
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
        return workSpec.j.a_5 == 4;
    }

    @Override
    public final boolean isSatisfiedBy(Object value) {
        i2.d_2 state = (i2.d_2) value;
        x4.a_2.r("value", state);
        // For example, a true with d false returns true, while a and d both true fall through to
        // false.
        if (!state.a || !state.d) {
            return true;
        }
        return false;
    }
}
