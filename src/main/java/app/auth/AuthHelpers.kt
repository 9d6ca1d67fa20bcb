/*
 * Exposes app.http's auth and logging helpers under several names, as top-level functions and as
 * members of two objects, with @JvmStatic on the non-suspend members so Java calls them as static
 * methods. Every wrapper forwards its argument unchanged and keeps no state.
 */
package app.auth

import com.talvedor.felix.bean.BaseResponse

// The shared HTTP helpers under this package's names; each hands on to app.http.

fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)

/**
 * The JVM name keeps this extension from clashing with isUnauthorized(Throwable) above, which
 * compiles to the same static signature, and checkResponseOf does the same.
 */
@JvmName("isUnauthorizedError")
fun Throwable.isUnauthorized(): Boolean = app.http.isUnauthorized(this)

fun <T> checkResponse(response: BaseResponse<T>): BaseResponse<T> = app.http.checkResponse(response)

@JvmName("checkResponseOf")
fun <T> BaseResponse<T>.checkResponse(): BaseResponse<T> = app.http.checkResponse(this)

suspend fun refreshToken(): Int = app.http.refreshToken()
fun forceRelogin() = app.http.forceRelogin()
fun relogin() = app.http.forceRelogin()
fun logWarning(message: String) = app.http.logWarning(message)
fun logWarn(message: String) = app.http.logWarning(message)
/**
 * Errors also go through logWarning, at the same level as warnings.
 */
fun logError(message: String) = app.http.logWarning(message)
fun logHttpWarning(message: String) = app.http.logWarning(message)

object AuthHelper {
    @JvmStatic fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
    suspend fun refreshToken(): Int = app.http.refreshToken()
    @JvmStatic fun forceRelogin() = app.http.forceRelogin()
    @JvmStatic fun relogin() = app.http.forceRelogin()
    @JvmStatic fun logWarning(message: String) = app.http.logWarning(message)
    @JvmStatic fun warn(message: String) = app.http.logWarning(message)
}

object AuthUtils {
    @JvmStatic fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
    suspend fun refreshToken(): Int = app.http.refreshToken()
    @JvmStatic fun logout() = app.http.forceRelogin()
    @JvmStatic fun logWarning(message: String) = app.http.logWarning(message)
}
