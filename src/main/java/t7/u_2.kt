package t7

import kotlinx.coroutines.delay

/** R8-merged app helpers under their R8 name. */
object u_2 {

    /**
     * Runs action, waits delayMs, then asks check; up to times rounds. True once check is true.
     * The one retry helper: CoroutineRace.race, Retry.retryFirst, RetryHelper.retry and
     * RetryUtils.retryPair hand on to it.
     */
    @JvmStatic
    suspend fun G(action: () -> Any?, check: () -> Any?, times: Int, delayMs: Long): Boolean {
        repeat(times) {
            action()
            delay(delayMs)
            if (check() == true) {
                return true
            }
        }
        return false
    }

    /** The user's unread server notifications (GET api/user/v1/notification/). */
    @JvmStatic
    suspend fun q(api: app.net.UserApi) = api.getNotifications(null, null)
    /** The user's config (api/user/config/, no category): CalibrationConfigCoroutine reads its stochastic-stimulation flags. */
    @JvmStatic
    suspend fun n(api: app.net.UserApi) = api.getConfig(null)
}
