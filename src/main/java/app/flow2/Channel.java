/*
 * Passes every MutableSharedFlow call on to the flow it was built with. That flow holds the
 * buffer, replay cache and subscribers, and this class keeps no state of its own, so anyone
 * holding that flow sees the same emits and collectors.
 */
package app.flow2;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

/** kotlinx.coroutines.flow.MutableSharedFlow under an invented name; hands on to a real one. */
public final class Channel implements MutableSharedFlow<Object> {
    private final MutableSharedFlow<Object> flow;

    public Channel(MutableSharedFlow<Object> flow) {
        this.flow = flow;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Hands back whatever the wrapped emit returns, including the suspension marker when it
        // has to wait for buffer space.
        return flow.emit(value, continuation);
    }

    @Override
    public boolean tryEmit(Object value) {
        // False when the wrapped flow cannot take the value without suspending.
        return flow.tryEmit(value);
    }

    @Override
    public StateFlow<Integer> getSubscriptionCount() {
        return flow.getSubscriptionCount();
    }

    @Override
    public void resetReplayCache() {
        flow.resetReplayCache();
    }

    @Override
    public List<Object> getReplayCache() {
        return flow.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
