package app.base

import app.net.ResponseCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * When nothing was received within 5 seconds, notifies the callback and cancels the scope
 */
internal suspend fun Ref.BooleanRef.checkNoResponse(cb: ResponseCallback, scope: CoroutineScope) {
    delay(5000)
    // A true element means a response arrived within 5000 ms, so the callback and scope are left
    // untouched.
    if (element) return
    cb.onNoResponse()
    scope.cancel("network")
}
