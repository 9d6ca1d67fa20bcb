/*
 * Fetches a notification through u_2.q on the notification service, handles authentication
 * failures, and shows any returned notification text in a DailySummaryPopup. The run block yields
 * one BaseResponse: 401 when there is no token, the first response unless its code is 10014, the
 * result of a key handshake and second call for 10014, and 450 with a network error string when a
 * call throws. A throwable for which a_2.H holds leads to app.http.refreshToken and one more call
 * if that returns 0.
 */
package app.ble.service

import app.base.KeyManager
import app.net.ServiceLocator
import app.popup.DailySummaryPopup
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.NotificationRespData
import com.talvedor.felix.bean.TokenHandShake
import t7.u_2
import x4.a_2
import com.talvedor.felix.BleCommService

suspend fun httpRequestWithRetry(service: BleCommService) {
    val response = run {
        d_2.k(3000L)


        // Call first time
        val tokenEmpty = KeyManager.getToken().isBlank()
        // A blank token returns 401 at once, without any call to the server.
        if (tokenEmpty) {
            return@run BaseResponse<Any>(401)
        }

        try {
            val response: BaseResponse<*> = u_2.q(ServiceLocator.notificationService())!!

            // Every code other than 10014 is returned unchanged, whether it is a success or an
            // error.
            if (response.code != 10014) {
                return@run response
            }
            // Server rejected the key: exchange a new key pair, then call again
            val kpg = CryptoUtils.generateKeyPair()
            val errorResponse =
                BaseResponse<Any>(
                    10014,
                    FskApplication.instance.getString(R.string.handshake_error)
                )

            val response1: BaseResponse<TokenHandShake>
            // The handshake sends the chunked Base64 of the new public key, and any exception ends
            // with the 10014 handshake error response.
            try {
                response1 =
                    ServiceLocator
                        .authService()
                        .handshake(
                            TokenHandShake(CryptoUtils.chunkedBase64(kpg.public.encoded))
                        )
            } catch (e: Exception) {
                return@run errorResponse
            }

            try {
                val apiData = response1.data ?: return@run errorResponse
                val apiKey = apiData.key ?: return@run errorResponse

                // Keys are stored only after both data and key are present; if decoding the server
                // key throws, the new private key is already stored when the handshake error is
                // returned.
                KeyManager.setLocalKey(kpg.private.encoded)
                KeyManager.setServerKey(CryptoUtils.base64Decode(apiKey, true))
                d_2.y("HttpService", "Refresh local and server key")
            } catch (e: Exception) {
                return@run errorResponse
            }

            try {
                return@run u_2.q(ServiceLocator.notificationService())!!
            } catch (e: Throwable) {
                // If this second call fails, the result is the 450 network error, and a_2.a0 and
                // a_2.W run first when a_2.H(e) holds; an exception from those calls gives the
                // handshake error instead.
                try {
                    if (a_2.H(e)) {
                        // Still unauthorized, force to relogin
                        a_2.a0("Retry http service failed with 401, force to relogin")
                        a_2.W()
                    }

                    return@run BaseResponse<Any>(
                        450, FskApplication.instance.getString(R.string.network_error)
                    )
                } catch (e: Exception) {
                    return@run errorResponse
                }
            }
        } catch (e: Throwable) {
            // Only when a_2.H(e) holds and refreshToken returns 0 is the call made again; every
            // other case falls through to the 450 response.
            if (a_2.H(e)) {
                // Unauthorized: refresh the token and retry once
                if (app.http.refreshToken() == 0) {
                    LogHolder.logger?.log(
                        LogLevel.DEBUG,
                        "HttpService",
                        "Refresh token success, retry call http api",
                        false
                    )

                    // Retry api
                    try {
                        return@run u_2.q(ServiceLocator.notificationService())!!
                    } catch (e: Throwable) {
                        if (a_2.H(e)) {
                            a_2.a0("Retry http service failed with 401, force to relogin")
                            a_2.W()
                        }

                        return@run BaseResponse<Any>(
                            450,
                            FskApplication.instance.getString(R.string.network_error)
                        )
                    }
                }
            }

            return@run BaseResponse<Any>(
                450,
                FskApplication.instance.getString(R.string.network_error)
            )
        }
    }

    // Parse data and show the notification to user
    val notifRespData = response.data as NotificationRespData?
    val notifDescription = notifRespData?.notification
    // The cast only allows data that is null or NotificationRespData, and the popup appears only
    // for non-empty notification text.
    if (!notifDescription.isNullOrEmpty()) {
        val noti = DailySummaryPopup(
            service,
            notifDescription
        )
        noti.show(true)
    }
}
