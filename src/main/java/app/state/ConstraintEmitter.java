/*
 * Turns each value given to it into a state and sends that state on the channel. The controller's
 * isSatisfiedBy chooses between a state built from the controller's priority and one shared
 * constant state.
 */
package app.state;

import v7.q_2;
import v7.r;

public final class ConstraintEmitter {
    public final ConstraintController controller;
    public final r channel;

    public ConstraintEmitter(ConstraintController constraintController, r channel) {
        this.controller = constraintController;
        this.channel = channel;
    }

    public final void emitState(Object value) {
        i2.c_2 state;
        if (this.controller.isSatisfiedBy(value)) {
            state = new i2.b_2(this.controller.getPriority());
        } else {
            state = i2.a_2.a;
        }
        q_2 sendChannel = (q_2) this.channel;
        sendChannel.getClass();
        sendChannel.j(state);
    }
}
