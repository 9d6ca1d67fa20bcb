/*
 * Holds the user's info and device info, each paired with a public value built by w7.l_2. It
 * performs logout and user-info updates through ServiceLocator's APIs. syncUserInfo returns the
 * server response unless the code is 10014; in that case it runs a key handshake and retries once.
 * If the request throws and x4.a_2.H accepts the error, it refreshes the token and retries once.
 * Other failures become 450 network-error responses, and handshake failures become 10014.
 */
package app.flow

import androidx.lifecycle.ViewModel
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.LogoutRequest
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.bean.UserInfo
import com.talvedor.felix.bean.UserInfoM
import app.crypto.CryptoUtils
import app.net.ServiceLocator
import app.base.KeyManager
import app.diag.LogLevel

class UserSessionViewModel : ViewModel() {

    /**
     * Kept internal; the public userInfoFlow is built from this holder.
     */
    internal val userInfo = m2.f_2.b(UserInfo(""))
    val userInfoFlow = w7.l_2(userInfo)

    internal val deviceInfo = m2.f_2.b<a7.e_2>(app.core.CacheLimit("0", ""))
    val deviceInfoFlow = w7.l_2(deviceInfo)

    suspend fun logout() {
        try {
            val response = ServiceLocator.authApi.logout(LogoutRequest())
            x4.a_2.G(response)
        } catch (e: Throwable) {
            when {
                x4.a_2.H(e) -> BaseResponse<Any>(401)
                x4.a_2.J(e) -> {
                    val msg = FskApplication.instance.getString(R.string.network_error)
                    BaseResponse<Any>(450, msg)
                }
                else -> {
                    // Falls back to the localized unknown-error text when the exception has no
                    // localized message.
                    val msg: String = e.localizedMessage
                        ?: FskApplication.instance.getString(R.string.unknown_error)
                    BaseResponse<Any>(10000, msg)
                }
            }
        }
    }

    suspend fun syncUserInfo(payload: UserInfoM): BaseResponse<*> {
        val authToken = KeyManager.getToken()
        // A token that passes the s7.h_2.H0 check gets a 401 response without any network call.
        if (s7.h_2.H0(authToken)) return BaseResponse<Any>(401)

        try {
            val result = ServiceLocator.userApi.updateUserInfo(payload)
            x4.a_2.G(result)

            // Any code other than 10014, success or error, is returned unchanged to the caller.
            if (result.code != 10014) return result

            // The server rejected the handshake: exchange a new key pair, then retry once
            val newKeyPair = CryptoUtils.generateKeyPair()
            // Returned for every handshake failure: missing data, a missing key, or an Exception
            // while exchanging or storing keys.
            val localizedError = BaseResponse<Any>(
                10014,
                FskApplication.instance.getString(R.string.handshake_error)
            )

            try {
                val publicKeyDer = newKeyPair.public.encoded
                val handshakeResp = ServiceLocator.handshakeApi
                    .postHandshake(TokenHandShake(CryptoUtils.encode(publicKeyDer)))

                val tokenInfo = handshakeResp.data ?: return localizedError
                val serverPublicKey = tokenInfo.key ?: return localizedError

                // Nothing is stored until the response carries both data and a key; the private
                // key is saved before the decoded server key.
                KeyManager.setLocalKey(newKeyPair.private.encoded)
                KeyManager.setServerKey(CryptoUtils.decode(serverPublicKey, true))

                d_2.y("HttpService", "Refresh local and server key")

                // Only one retry follows the handshake. A second 10014 is returned as is. A throw
                // gives 450, preceded by x4.a_2.a0 and x4.a_2.W when x4.a_2.H matches.
                return try {
                    val retried = ServiceLocator.userApi.updateUserInfo(payload)
                    x4.a_2.G(retried)
                    retried
                } catch (e: Throwable) {
                    if (x4.a_2.H(e)) {
                        x4.a_2.a0("Retry http service failed with 401, force to relogin")
                        x4.a_2.W()
                    }
                    val msg = FskApplication.instance.getString(R.string.network_error)
                    BaseResponse<Any>(450, msg)
                }
            } catch (e: Exception) {
                return localizedError
            }
        } catch (e: Throwable) {
            // Errors that x4.a_2.H does not accept get no retry and become a 450 network-error
            // response.
            if (!x4.a_2.H(e)) {
                val msg = FskApplication.instance.getString(R.string.network_error)
                return BaseResponse<Any>(450, msg)
            }
            // Token rejected: refresh it, then retry once
            if (app.http.refreshToken() != 0) {
                val msg = FskApplication.instance.getString(R.string.network_error)
                return BaseResponse<Any>(450, msg)
            }
            n8.u_2.g?.log(
                LogLevel.DEBUG,
                "HttpService",
                "Refresh token success, retry call http api",
                false
            )
            // The same single retry as the handshake path; a failed retry returns 450 rather than
            // the original error.
            return try {
                val retried = ServiceLocator.userApi.updateUserInfo(payload)
                x4.a_2.G(retried)
                retried
            } catch (retryError: Throwable) {
                if (x4.a_2.H(retryError)) {
                    x4.a_2.a0("Retry http service failed with 401, force to relogin")
                    x4.a_2.W()
                }
                val msg = FskApplication.instance.getString(R.string.network_error)
                BaseResponse<Any>(450, msg)
            }
        }
    }
}
