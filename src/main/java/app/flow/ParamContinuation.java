/*
 * Continuation object for StimulationRepository.saveCalibrationLocal. k records the value it is
 * resumed with and sets the sign bit of label. It then calls that method again with null, itself,
 * false and null.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public final class ParamContinuation extends f7.c_2 {
    public boolean flag;
    public Object value;

    public f4.m_2 flow;
    public String key;

    public int label;
    public final StimulationRepository owner;
    public int[] values;

    public ParamContinuation(StimulationRepository stimulationRepository, Continuation continuation) {
        super(continuation);
        owner = stimulationRepository;
    }

    @Override
    public final Object k(Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;
        return owner.saveCalibrationLocal(null, this, false, null);
    }
}
