package tasks

/** t7.u_2.G under another name. */
object Retry {
    suspend fun retryFirst(action: () -> Any?, check: () -> Any?, times: Int, initialDelay: Long) =
        t7.u_2.G(action, check, times, initialDelay)
}
