package app.diag

import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * CrashHandler's end of the process when no earlier handler takes the crash: after a pause that
 * lets the crash line's upload (AssPostJob, on the IO dispatcher) go out, the process is killed.
 */
class HaltAfterDelay(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        Process.killProcess(Process.myPid())
    }
}
