package app.select

import kotlinx.coroutines.flow.FlowCollector

// Emits the first state that differs from the default one, or the default if all match.
suspend fun selectFirstSuspend(collector: FlowCollector<TrackArray>, flows: Array<out TrackArray>) {
   // The earliest entry not equal to the default wins; an empty array emits the default.
   val first = flows.firstOrNull { it != DefaultTrack.instance } ?: DefaultTrack.instance
   collector.emit(first)
}
