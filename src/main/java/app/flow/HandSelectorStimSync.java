package app.flow;

import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.widget.HandSelector;

import java.util.Map;
import kotlin.coroutines.Continuation;

public final class HandSelectorStimSync extends f7.f_2 implements k7.p_2 {
    public Object states;
    public final HandSelector[] selectors;

    public HandSelectorStimSync(HandSelector[] selectors, Continuation continuation) {
        super(2, continuation);
        this.selectors = selectors;
    }

    @Override
    public final Continuation d(Object states, Continuation continuation) {
        HandSelectorStimSync sync = new HandSelectorStimSync(this.selectors, continuation);
        sync.states = states;
        return sync;
    }

    @Override
    public final Object i(Object value, Object continuation) {
        HandSelectorStimSync sync = (HandSelectorStimSync) this.d((Map) value, (Continuation) continuation);
        sync.k(a7.k_2.a);
        return a7.k_2.a;
    }

    @Override
    public final Object k(Object result) {
        f4.i_2.E(result);
        Map stateMap = (Map) this.states;
        boolean idle = true;
        // The scan stops at the first stimulating device; an empty map leaves idle true, so every
        // selector gets false.
        for (Object item : stateMap.entrySet()) {
            if (((DeviceState) ((Map.Entry) item).getValue()).isInStimulation()) {
                idle = false;
                break;
            }
        }

        // Every selector is set on each run, even when the value is unchanged.
        for (HandSelector selector : this.selectors) {
            selector.setInStim(!idle);
        }
        return a7.k_2.a;
    }
}
