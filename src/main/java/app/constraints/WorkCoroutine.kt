package app.constraints

import androidx.work.CoroutineWorker

/**
 * Runs the work of a [CoroutineWorker] and completes the worker's future with the result or the failure.
 */
class WorkCoroutine(private val worker: CoroutineWorker) {
    suspend fun run() {
        try {
            val result = worker.f()
            worker.f.i(result)
        } catch (error: Throwable) {
            worker.f.j(error)
        }
    }
}
