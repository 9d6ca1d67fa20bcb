package app.select

import app.spec.ConstraintSpec
import app.state.StateCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// Combines the state flows of all controllers that apply to the spec and reports distinct changes to the sink.
suspend fun filteredMergeSuspend(source: ConstraintSource, spec: ConstraintSpec, sink: FlowSink) {
   // Controllers not constrained by the spec contribute no flow at all.
   val controllers = source.controllers.filter { it.isConstrainedBy(spec) }
   val flows = controllers
      .map { StateCollector(it) }
      .map { channelFlow(it) }
   // Consecutive equal values are dropped, so the sink sees only changes.
   GattWriter(*flows.toList().toTypedArray())
      .distinctUntilChanged()
      .collect(ConstraintCollector(sink, 0, spec))
}
