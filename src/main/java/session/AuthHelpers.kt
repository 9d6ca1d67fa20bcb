package session

// The shared HTTP helpers under this package's names; each hands on to app.http.

fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
suspend fun refreshToken(): Int = app.http.refreshToken()
fun relogin() = app.http.forceRelogin()
fun logWarning(message: String) = app.http.logWarning(message)
