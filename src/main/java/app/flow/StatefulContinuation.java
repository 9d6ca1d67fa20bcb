package app.flow;

import java.io.Serializable;
import kotlin.coroutines.Continuation;

/**
 * Keeps the state of StimulationRepository.stimulation across suspension, in the fields below.
 */
public final class StatefulContinuation extends f7.c_2 {
    public Object value;

    public boolean flag;
    public f4.p_2 flow;
    public Serializable serializedState;
    public int label;
    public final StimulationRepository owner;
    public Object input;
    public Object state;

    public StatefulContinuation(StimulationRepository stimulationRepository, Continuation continuation) {
        super(continuation);
        owner = stimulationRepository;
    }

    @Override
    public final Object k(Object obj) {
        value = obj;
        // Sets the sign bit of label and keeps its lower bits. stimulation is re-entered with
        // null and false.
        label |= Integer.MIN_VALUE;
        return owner.stimulation(null, false, this);
    }
}
