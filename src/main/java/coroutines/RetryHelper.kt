package coroutines

/** t7.u_2.G under another name: attempt is the action, onFailure the check. */
object RetryHelper {
    suspend fun retry(attempt: () -> Any?, onFailure: () -> Any?, attempts: Int, delay: Long) =
        t7.u_2.G(attempt, onFailure, attempts, delay)
}
