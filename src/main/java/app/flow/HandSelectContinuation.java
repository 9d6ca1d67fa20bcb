/*
 * Continuation object for HandSelectFragment.selectHand. k keeps the value it is resumed with,
 * sets the sign bit of label and keeps its lower bits, then calls selectHand again with the owner,
 * null and itself.
 */
package app.flow;

import com.talvedor.felix.ui.HandSelectFragment;
import kotlin.coroutines.Continuation;

public final class HandSelectContinuation extends f7.c_2 {
    public Integer count;
    public Object value;

    public HandSelectFragment fragment;
    public String key;

    public int label;
    public final HandSelectFragment owner;

    public HandSelectContinuation(HandSelectFragment handSelectFragment, Continuation continuation) {
        super(continuation);
        owner = handSelectFragment;
    }

    @Override
    public final Object k(Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;
        return HandSelectFragment.selectHand(owner, null, this);
    }
}
