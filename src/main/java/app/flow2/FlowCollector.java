package app.flow2;

/** kotlinx.coroutines.flow.FlowCollector under an invented name: implementers override emit. */
public interface FlowCollector extends kotlinx.coroutines.flow.FlowCollector<Object> {
}
