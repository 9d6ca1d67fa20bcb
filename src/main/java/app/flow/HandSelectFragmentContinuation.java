package app.flow;

import com.talvedor.felix.ui.HandSelectFragment;
import com.talvedor.felix.widget.HandSelector;
import kotlin.coroutines.Continuation;

public final class HandSelectFragmentContinuation extends f7.c_2 {
    public HandSelectFragment fragment;
    public Object result;
    public int label;
    public final HandSelectFragment owner;
    public f4.h_2 job;
    public HandSelector selector;

    public HandSelectFragmentContinuation(HandSelectFragment fragment, Continuation continuation) {
        super(continuation);
        // Only owner is set here; fragment, job and selector start as null.
        this.owner = fragment;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit of label marks a resume before selectHand is re-entered with this object.
        this.label |= 0x80000000;
        return HandSelectFragment.selectHand(this.owner, null, null, this);
    }
}
