package app.stimulation

import java.util.concurrent.locks.ReentrantLock

/** One network type's closed-loop rounds (ClosedLoopCounter): latency counts, failures, rounds begun. */
class LatencyBucket(val buckets: IntArray) {
    val lock = ReentrantLock()
    var total = 0
    var overflow = 0
}
