package app.flow2;

/** kotlinx.coroutines.flow.FlowCollector under an invented name: implementers override emit. */
public interface ValueCollector extends kotlinx.coroutines.flow.FlowCollector<Object> {
}
