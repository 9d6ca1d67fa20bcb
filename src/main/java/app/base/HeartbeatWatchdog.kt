package app.base

import app.diag.LogLevel
import app.log.LogHolder.logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Heartbeat watchdog, logs a warning when the heartbeat times out
 */
internal suspend fun heartbeatWatchDog() {
    try {
        // The limit is 3 * 60 * 1000 = 180000 ms. The timeout is caught here, so the watchdog
        // returns normally and only logs a warning.
        withTimeout(3 * 60 * 1000L) { HeartbeatTask().run() }
    } catch (e: TimeoutCancellationException) {
        logger?.log(LogLevel.WARN, "Heartbeat", "Heartbeat timeout", true)
    }
}
