/*
 * Ties a producer scope to the controller's tracker: under the tracker lock it registers an
 * emitter and sends it the current state, then suspends until the scope closes.
 */
package app.state

import app.constraints.Logger
import app.tracker.TAG
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class StateCollector(private val app: ConstraintController) {

    suspend operator fun invoke(scope: ProducerScope<*>) {
        val emitter = ConstraintEmitter(app, scope)
        val tracker = app.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.add(emitter)) {
                // The first listener reads the initial state and starts tracking
                if (tracker.listeners.size == 1) {
                    tracker.state = tracker.computeState()
                    Logger.get().debug(TAG, "${tracker::class.java.simpleName}: initial state = ${tracker.state}")
                    tracker.start()
                }
                // Runs only when add returned true, so an emitter already in the set gets no
                // second state.
                emitter.emitState(tracker.state)
            }
        }
        // awaitClose runs this removal task once the channel closes or the scope is cancelled.
        scope.awaitClose(ListenerRemovalTask(app, 0, emitter))
    }
}
