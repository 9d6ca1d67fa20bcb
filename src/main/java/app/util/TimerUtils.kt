/*
 * Wraps java.util.Timer calls for Java callers; cancelTimer stops the timer, then purge drops its
 * cancelled tasks from the task queue.
 */
package app.util

import java.util.Timer
import java.util.TimerTask

/** Timer helpers of the per-patch timers. */
object TimerUtils {

    @JvmStatic
    fun schedule(timer: Timer, task: TimerTask, delay: Long, period: Long) = timer.schedule(task, delay, period)

    @JvmStatic
    fun cancelTimer(timer: Timer) {
        timer.cancel()
        timer.purge()
    }
}
