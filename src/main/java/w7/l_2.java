/*
 * A read-only view of a StateFlow. The value, the replay cache and collect each go straight to the
 * wrapped flow, so callers can observe it but cannot set its value through this type.
 */
package w7;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/** kotlinx.coroutines.flow.ReadonlyStateFlow ({@code asStateFlow()}) under its R8 name. */
public final class l_2<T> implements StateFlow<T> {
    private final StateFlow<T> flow;

    public l_2(StateFlow<T> flow) {
        this.flow = flow;
    }

    @Override
    public T getValue() {
        return flow.getValue();
    }

    @Override
    public List<T> getReplayCache() {
        return flow.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
