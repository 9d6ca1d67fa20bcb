/*
 * Passes retryPair's four arguments through unchanged and in order, returning whatever that call
 * returns.
 */
package app.retry

/** t7.u_2.G under another name. */
object RetryUtils {
    suspend fun retryPair(action: () -> Any?, check: () -> Any?, remainingTimes: Int, delayMilliseconds: Long) =
        t7.u_2.G(action, check, remainingTimes, delayMilliseconds)
}
