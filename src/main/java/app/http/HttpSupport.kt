@file:JvmName("HttpHelpers")

package app.http

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.loginExpiredDialog
import app.net.ServiceLocator
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.RefreshTokenRequest
import com.talvedor.felix.bean.TokenHandShake
import retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The app's shared HTTP helpers, the one implementation behind every name the files use for them
// (HttpSupport, AuthHelper, AppUtils, ResultUtils, x4.a_2, and the top-level functions of several
// packages hand on to these).

private const val TAG = "HttpService"

/** The server ends a session with HTTP 401, which Retrofit throws as an HttpException. */
fun isUnauthorized(e: Throwable): Boolean = e is HttpException && e.code() == 401

@JvmName("isUnauthorizedError")
fun Throwable.isUnauthorized(): Boolean = isUnauthorized(this)

/** The same, as UpdateManager reads it. */
val Throwable.isUnauthorized: Boolean @JvmName("isUnauthorizedProperty") get() = isUnauthorized(this)

/** No answer at all: no connection, a timeout, a connection cut. */
fun isNetworkError(e: Throwable): Boolean = e is IOException

@JvmName("isNetworkErrorOf")
fun Throwable.isNetworkError(): Boolean = isNetworkError(this)

/** Logs an answer that is not a success; hands the answer back. */
fun <T> checkResponse(response: BaseResponse<T>): BaseResponse<T> {
    if (!response.success()) {
        LogHolder.logger?.log(LogLevel.DEBUG, TAG, "Http service answered " + response.getString(), false)
    }
    return response
}

@JvmName("checkResponseOf")
fun <T> BaseResponse<T>.checkResponse(): BaseResponse<T> = checkResponse(this)

fun logWarning(message: String) {
    LogHolder.logger?.warn(TAG, message, true)
}

/** The access token of the last call that the server answered 401 (HeaderInterceptor notes it). */
@Volatile var refusedToken: String? = null

private val refreshLock = Mutex()

/**
 * POST api/token/refresh/ with the stored refresh token; on success stores the new pair. Returns 0
 * when the session goes on, else the code that stopped it (401 when there is no refresh token or
 * the server refuses it, 450 when the server cannot be reached). A refused refresh token ends the
 * session (forceRelogin). One refresh runs at a time: a pair stored since the refused call was sent
 * goes on as it is, as the server has already spent the refresh token it replaced.
 */
suspend fun refreshToken(): Int = refreshLock.withLock {
    val refresh = KeyManager.refreshToken
    if (refresh.isBlank()) return@withLock 401
    if (refusedToken != KeyManager.getToken()) return@withLock 0
    try {
        val response = ServiceLocator.authApi.refreshToken(RefreshTokenRequest(refresh))
        val tokens = response.data
        if (response.success() && tokens != null) {
            KeyManager.saveAccess(tokens.access)
            KeyManager.saveRefresh(tokens.refresh)
            0
        } else {
            response.code
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (isUnauthorized(e)) 401 else 450
    }.also { if (it == 401) forceRelogin() }
}

/**
 * Ends the session (the stored tokens and identity) and tells the user on the screen in front: the
 * login-expired dialog, whose confirm opens the login screen.
 */
fun forceRelogin() {
    KeyManager.saveAccess("")
    KeyManager.saveRefresh("")
    KeyManager.setIdentityId("")
    MainScope().launch { loginExpiredDialog(false) }
}

/**
 * The standard call of every request with a session: a blank token answers 401 without a call; code
 * 10014 makes a new key pair, hands it to the server (api/token/handshake/), keeps both keys and
 * calls once more; an HTTP 401 refreshes the token and calls once more; a second 401 ends the
 * session. Any other failure answers 450.
 */
suspend fun <T> callWithRetry(call: suspend () -> BaseResponse<T>): BaseResponse<T> {
    if (KeyManager.getToken().isBlank()) return BaseResponse(401)
    val context = FskApplication.instance
    return try {
        val response = call()
        if (response.code != 10014) return response
        val keyPair = CryptoUtils.generateKeyPair()
        val key: String? = try {
            ServiceLocator.handshakeApi.postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))).data?.key
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // A handshake that fails to go through is a network error, so callers keep what they send.
            return BaseResponse(450, context.getString(R.string.network_error))
        }
        if (key == null) return BaseResponse(10014, context.getString(R.string.handshake_error))
        KeyManager.savePrivateKey(keyPair.private.encoded)
        KeyManager.saveServerKey(CryptoUtils.base64Decode(key, true))
        LogHolder.info(TAG, "Refresh local and server key")
        retryOnce(call)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (isUnauthorized(e) && refreshToken() == 0) {
            LogHolder.logger?.log(LogLevel.DEBUG, TAG, "Refresh token success, retry call http api", false)
            retryOnce(call)
        } else {
            BaseResponse(450, context.getString(R.string.network_error))
        }
    }
}

private suspend fun <T> retryOnce(call: suspend () -> BaseResponse<T>): BaseResponse<T> = try {
    call()
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    if (isUnauthorized(e)) {
        logWarning("Retry http service failed with 401, force to relogin")
        forceRelogin()
    }
    BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
}

/** The same helpers as members, for the files that call them on HttpSupport. */
object HttpSupport {
    @JvmStatic fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)
    @JvmStatic fun isNetworkError(e: Throwable): Boolean = app.http.isNetworkError(e)
    @JvmStatic fun <T> checkResponse(response: BaseResponse<T>): BaseResponse<T> = app.http.checkResponse(response)
    @JvmStatic fun logWarning(message: String) = app.http.logWarning(message)
    @JvmStatic fun forceRelogin() = app.http.forceRelogin()
    suspend fun refreshToken(): Int = app.http.refreshToken()
    suspend fun <T> callWithRetry(call: suspend () -> BaseResponse<T>): BaseResponse<T> = app.http.callWithRetry(call)
}

// Other names of the same helpers in this package.
fun logWarn(message: String) = logWarning(message)
fun relogin() = forceRelogin()
suspend fun refreshTokenIfNeeded(): Int = refreshToken()
