/*
 * Base for the constraint checks: each subclass keeps its tracker and reports a priority, whether
 * a workSpec is constrained, and a verdict on a value.
 */
package app.state;

import m2.p_2;

public abstract class ConstraintController {
    public final k2.f_2 tracker;

    public ConstraintController(k2.f_2 tracker) {
        x4.a_2.r("tracker", tracker);
        this.tracker = tracker;
    }

    public abstract int getPriority();

    public abstract boolean isConstrainedBy(p_2 workSpec);

    public abstract boolean isSatisfiedBy(Object value);
}
