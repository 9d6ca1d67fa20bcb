/*
 * Runs a ping, then a pong, against the API service and logs a warning if either fails. Each call
 * has the same recovery. A blank token gives a local 401 with no request. Result code 10014 starts
 * a key handshake and one retry. A thrown 401 refreshes the token and retries once. Other failures
 * become a 450 response carrying network_error. The pong echoes the ping's t and t2 plus a local
 * timestamp. KeyManager holds the shared token and key state that both calls read and update.
 */
package app.base

import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.log.LogHolder as AppLogger
import app.net.ServiceLocator
import com.bumptech.glide.d_2
import com.bumptech.glide.f_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.PingResponseData
import com.talvedor.felix.bean.PongRequest
import com.talvedor.felix.bean.TokenHandShake

suspend fun tokenRefreshPingPong() {
    // If the token is blank, no ping request is sent. Otherwise pingReq is the call's own result
    // or a substituted response.
    val pingReq: BaseResponse<*> = if (KeyManager.getToken().isBlank()) BaseResponse<Any?>(401) else try {
        var response: BaseResponse<*> = f_2.x(ServiceLocator.apiService())
        // 10014: 密钥握手失效, 生成新密钥对与服务端交换后重试一次
        if (response.code == 10014) {
            // A new key pair is made for each 10014 result, and only its encoded public key is
            // sent in the handshake.
            val keyPairLocal = CryptoUtils.generateKeyPair()

            // This is preset to a 10014 handshake_error response. If the handshake throws, the
            // empty catch keeps it; if it returns no data or no key, it is kept too.
            response = BaseResponse<Any?>(10014,
                FskApplication.context.getString(R.string.handshake_error))
            try {
                val input =
                    ServiceLocator.handshakeService().handshake(TokenHandShake(CryptoUtils.encodeKey(keyPairLocal.public.encoded))).data
                val serverKey = input?.key
                if (input != null && serverKey != null) {
                    // Keys are stored only when the server returned both data and a key; otherwise
                    // nothing in KeyManager changes.
                    KeyManager.saveLocalPrivateKey(keyPairLocal.private.encoded)
                    KeyManager.saveServerKey(CryptoUtils.decodeKey(serverKey, true))
                    d_2.y("HttpService", "Refresh local and server key")

                    // The retry is tried once. If it returns 10014 again, no new handshake starts.
                    response = try {
                        f_2.x(ServiceLocator.apiService())
                    } catch (e: Throwable) {
                        // A 401 on the retry forces relogin. Any failure of the retry ends as a
                        // 450 network_error response.
                        if (ResultUtils.isUnauthorized(e)) {
                            ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                            ResultUtils.forceRelogin()
                        }
                        BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
                    }
                }
            } catch (_: Exception) {
            }
        }
        response
    } catch (e: Throwable) {
        // 401 时先刷新 token, 刷新成功 (返回 0) 后重试一次
        if (ResultUtils.isUnauthorized(e) && app.http.refreshToken() == 0) {
            d_2.i(AppLogger, "HttpService", "Refresh token success, retry call http api")
            try {
                // If this retry succeeds, its own result is used. Even a 10014 result here gets no
                // handshake.
                f_2.x(ServiceLocator.apiService())
            } catch (t: Throwable) {
                if (ResultUtils.isUnauthorized(t)) {
                    ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                    ResultUtils.forceRelogin()
                }
                BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
            }
        } else {
            // Other exceptions, or a refresh result other than 0, become 450 with no retry.
            BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
        }
    }

    val pingData = pingReq.data
    // This timestamp is taken after the ping and all its retries have finished. It goes as the
    // third pong field, after the server's t and t2.
    val time3 = System.currentTimeMillis()

    // A pong is sent only when the ping succeeded and carried data. That data is cast to
    // PingResponseData.
    if (pingReq.success() && pingData != null) {

        val pongReq: BaseResponse<*>
        // The token is read again here instead of reusing the ping's check.
        if (!KeyManager.getToken().isBlank()) {
            pongReq = try {
                // The pong uses the same recovery as the ping: one handshake retry on 10014, or
                // one token refresh and retry on a thrown 401.
                var response: BaseResponse<*> = ServiceLocator.apiService().pong(
                    PongRequest((pingData as PingResponseData).t, pingData.t2, time3)
                )
                // 10014: 密钥握手失效, 生成新密钥对与服务端交换后重试一次
                if (response.code == 10014) {
                    val keyPairLocal = CryptoUtils.generateKeyPair()

                    response = BaseResponse<Any?>(10014,
                        FskApplication.context.getString(R.string.handshake_error))
                    try {
                        val input =
                            ServiceLocator.handshakeService().handshake(TokenHandShake(CryptoUtils.encodeKey(keyPairLocal.public.encoded))).data
                        val serverKey = input?.key
                        if (input != null && serverKey != null) {
                            KeyManager.saveLocalPrivateKey(keyPairLocal.private.encoded)
                            KeyManager.saveServerKey(CryptoUtils.decodeKey(serverKey, true))
                            d_2.y("HttpService", "Refresh local and server key")

                            // The retry reuses the same time3, so it reports the time at which the
                            // ping finished, not the time of the retry.
                            response = try {
                                ServiceLocator.apiService().pong(
                                    PongRequest((pingData as PingResponseData).t, pingData.t2, time3)
                                )
                            } catch (e: Throwable) {
                                if (ResultUtils.isUnauthorized(e)) {
                                    ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                                    ResultUtils.forceRelogin()
                                }
                                BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                response
            } catch (e: Throwable) {
                // 401 时先刷新 token, 刷新成功 (返回 0) 后重试一次
                if (ResultUtils.isUnauthorized(e) && app.http.refreshToken() == 0) {
                    d_2.i(AppLogger, "HttpService", "Refresh token success, retry call http api")
                    try {
                        ServiceLocator.apiService().pong(
                            PongRequest((pingData as PingResponseData).t, pingData.t2, time3)
                        )
                    } catch (t: Throwable) {
                        if (ResultUtils.isUnauthorized(t)) {
                            ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                            ResultUtils.forceRelogin()
                        }
                        BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
                    }
                } else {
                    BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
                }
            }
        } else {
            // With a blank token, this local 401 fails success() below and is logged as a pong
            // failure.
            pongReq = BaseResponse<Any?>(401)
        }

        // Only failures are logged; a successful pong produces no output.
        if (!pongReq.success()) {
            AppLogger.warn("CyberPerfTimer", "Pong failed " + pongReq.getString(), true)
        }
    } else {
        // A failed ping, or a successful ping without data, is logged here and no pong is
        // attempted.
        AppLogger.warn("CyberPerfTimer", "Ping failed ${pingReq.getString()}", true)
    }
}
