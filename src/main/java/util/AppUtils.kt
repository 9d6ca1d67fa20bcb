package util

/** The shared HTTP helpers as AppUtils members; each hands on to app.http. */
object AppUtils {
    @JvmStatic fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
    suspend fun refreshToken(): Int = app.http.refreshToken()
    @JvmStatic fun relogin() = app.http.forceRelogin()
    @JvmStatic fun log(message: String) = app.http.logWarning(message)

    /** An info line to the app's log (the survey screen's). */
    @JvmStatic fun log(tag: String, message: String) = app.log.LogHolder.logger?.log(app.diag.LogLevel.INFO, tag, message, false)
}
