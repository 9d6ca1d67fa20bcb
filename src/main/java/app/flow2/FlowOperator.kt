/*
 * A GattWriter whose emit follows one of two modes set by the constructor. In mode 0 a value
 * reaches the collector only when its selector key differs, by the comparator, from the key last
 * stored in the LastValueHolder. That holder starts at Sentinel.UNINITIALIZED, so the first value
 * always passes. In mode 1 every value goes to e_2.J along with the stored context, its thread
 * context elements and an emitter that forwards to the wrapped writer.
 */
package app.flow2

import app.coroutines.CoroutineHelpers
import app.flow.LastValueHolder
import app.flow.internal.Sentinel
import kotlin.coroutines.CoroutineContext

class FlowOperator : GattWriter {

    val mode: Int
    val source: Any
    val transform: Any?
    val collector: Any

    constructor(source: (DistinctOperator), isSameKeyUpdate: (LastValueHolder), flowCollector: (GattWriter)) {
        mode = 0
        this.source = source
        this.transform = isSameKeyUpdate
        this.collector = flowCollector
    }

    /**
     * In this mode source holds the context, not the writer. The writer is reached only through
     * the emitter lambda.
     */
    constructor(source: (GattWriter), transform: (CoroutineContext)) {
        mode = 1
        this.source = transform
        this.transform = CoroutineHelpers.threadContextElements(transform)
        val emitter: suspend (Any?) -> Unit = { source.emit(it) }
        this.collector = emitter
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val source2 = source as DistinctOperator
                val key = source2.selector(value)
                val state = transform as LastValueHolder

                if (state.last === Sentinel.UNINITIALIZED ||
                    !(source2.comparator(state.last, key) as Boolean)
                ) {
                    // The key is stored before emitting, so a failing downstream emit still counts
                    // the key as seen.
                    state.last = key
                    (collector as GattWriter).emit(value)
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                com.bumptech.glide.e_2.J(
                    source as CoroutineContext,
                    value,
                    transform,
                    collector as suspend (Any?) -> Unit
                )
            }
        }
    }
}
