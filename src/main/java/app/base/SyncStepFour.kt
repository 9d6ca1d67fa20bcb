package app.base

/**
 * The ping / pong probe (tokenRefreshPingPong) as the last step of the five-minute timer task
 * (PeriodicTimerTask 0 through startupSequence), with the time that task last ran.
 */
object SyncStepFour {
    @JvmField
    var lastPongTime: Long = 0L

    @JvmStatic
    val instance: SyncStepFour get() = this

    suspend fun awaitPingPongTimeout() = tokenRefreshPingPong()
}
