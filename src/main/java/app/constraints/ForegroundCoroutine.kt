package app.constraints

import androidx.work.CoroutineWorker

/**
 * run never completes normally, so callers must handle IllegalStateException.
 */
class ForegroundCoroutine(private val input: TaskRunner, private val worker: CoroutineWorker) {

    // The worker provides no foreground information, so this always fails.
    suspend fun run() {
        throw IllegalStateException("Not implemented")
    }
}
