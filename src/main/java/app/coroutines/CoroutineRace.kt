package app.coroutines

/** t7.u_2.G under another name. */
object CoroutineRace {
    suspend fun race(action: () -> Any?, check: () -> Any?, times: Int, delayMs: Long) = t7.u_2.G(action, check, times, delayMs)
}
