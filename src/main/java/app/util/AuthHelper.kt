/*
 * Top-level functions, Throwable extensions and the AuthHelper object give Kotlin and Java callers
 * several names for the same few app.http calls; nothing here keeps state.
 */
package app.util

// The shared HTTP helpers under this package's names; each hands on to app.http.

fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
fun isNetworkError(e: Throwable): Boolean = app.http.isNetworkError(e)

/**
 * JvmName gives the extension its own JVM name, since it compiles to a static method taking a
 * Throwable and returning boolean, the same signature as the top-level isUnauthorized above.
 */
@JvmName("isUnauthorizedError")
fun Throwable.isUnauthorized(): Boolean = app.http.isUnauthorized(this)

@JvmName("isNetworkErrorOf")
fun Throwable.isNetworkError(): Boolean = app.http.isNetworkError(this)
suspend fun refreshToken(): Int = app.http.refreshToken()
fun forceRelogin() = app.http.forceRelogin()
fun logWarn(message: String) = app.http.logWarning(message)

/**
 * JvmStatic lets Java call these as AuthHelper.name(...) directly; refreshToken lacks it, so Java
 * reaches it through INSTANCE.
 */
object AuthHelper {
    @JvmStatic fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
    suspend fun refreshToken(): Int = app.http.refreshToken()
    @JvmStatic fun forceRelogin() = app.http.forceRelogin()
    @JvmStatic fun relogin() = app.http.forceRelogin()
    @JvmStatic fun logWarning(message: String) = app.http.logWarning(message)
    @JvmStatic fun warn(message: String) = app.http.logWarning(message)
}
