/*
 * Runs a register check for a device and records the outcome in a local BaseResponse, with at most
 * one retry. Cached device info is reported first, and a blank handshake key stops with 401 before
 * any network call. A 10014 reply leads to a fresh key exchange and one repeat call. An
 * unauthorized failure leads to a token refresh and one repeat call, and other failures become 450
 * with the network error text.
 */
package app.ble

import app.device.DeviceHelper
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.CheckRegisterRequest
import com.talvedor.felix.bean.TokenHandShake
import app.diag.LogLevel
import app.net.ServiceLocator as ApiClient
import app.crypto.CryptoUtils
import app.log.LogHolder
import app.base.KeyManager
import app.http.HttpSupport as HttpUtils

suspend fun checkRegisterRetry(s: BleViewModel, deviceId: String, cmd: String) {
        // Info is reported only when a cached entry exists for this address.
        s.deviceInfos.value[deviceId]?.let { info ->
            DeviceHelper.reportDeviceInfo(deviceId, info)
        }
        var checkRegisterResp: BaseResponse<*>
        // Without a handshake key the request is answered locally with 401
        if (KeyManager.getHandShakeKey().isBlank()) {
            checkRegisterResp = BaseResponse<Any>(401)
            return
        }

        // Catches anything thrown by the first call, including the NullPointerException from !!
        // when the API returns null.
        val failure: Throwable = try {
            checkRegisterResp = ApiClient.deviceRegisterApi().checkRegister(
                CheckRegisterRequest(
                    ficrId = cmd,
                    address = deviceId,
                )
            )!!
            // Any code other than 10014, success included, ends the function with the server's
            // response.
            if (checkRegisterResp.code != 10014) {
                return
            }
            // The server rejected the key: exchange a new key pair, then call again
            val keyPair = CryptoUtils.generateKeyPair()
            val text =
                FskApplication.instance().getString(R.string.handshake_error)
            // Recorded before the handshake so this 10014 response stands if the exchange below
            // bails out.
            checkRegisterResp = BaseResponse<Any>(
                10014,
                text,
            )
            try {
                val ret = ApiClient.handshakeApi().postHandshake(
                    TokenHandShake(
                        key =
                            CryptoUtils.chunkedBase64(
                                keyPair.public.encoded,
                            ),
                    ),
                )
                // With no key in the reply the function ends before storing anything, so the old
                // key pair stays in place.
                val key = ret.data?.key ?: return
                // The private key is stored before the server's handshake key, so later requests
                // see a matching pair.
                KeyManager.setPrivateKeyStore(keyPair.private.encoded)
                KeyManager.setHandShakeKey(
                    CryptoUtils.base64Decode(
                        key,
                        true,
                    ),
                )
                com.bumptech.glide.d_2.y(
                    "HttpService",
                    "Refresh local and server key",
                )
            } catch (e: Exception) {
                // A failed exchange keeps the 10014 response recorded above.
                return
            }
            try {
                // Exactly one repeat call is made with the new keys.
                checkRegisterResp =
                    ApiClient.deviceRegisterApi().checkRegister(
                        CheckRegisterRequest(
                            ficrId = cmd,
                            address = deviceId,
                        ),
                    )!!
                return
            } catch (e: Throwable) {
                try {
                    // On this path a 401 forces a relogin without trying a token refresh.
                    if (HttpUtils.isUnauthorized(e)) {
                        HttpUtils.logWarning("Retry http service failed with 401, force to relogin")
                        HttpUtils.forceRelogin()
                    }
                    checkRegisterResp =
                        BaseResponse<Any>(
                            450,
                            FskApplication
                                .instance()
                                .getString(R.string.network_error),
                        )
                    return
                } catch (e2: Exception) {
                    // Anything thrown while handling the retry failure ends the function quietly,
                    // possibly still holding the 10014 response.
                    return
                }
            }
        } catch (e: Throwable) {
            e
        }

        // Only an unauthorized failure goes on to a token refresh; every other failure maps to
        // 450.
        if (!HttpUtils.isUnauthorized(failure)) {
            checkRegisterResp = BaseResponse<Any>(
                450,
                FskApplication.instance().getString(R.string.network_error),
            )
            return
        }
        // A 401 is retried once after the token has been refreshed
        if (HttpUtils.refreshToken() != 0) {
            checkRegisterResp = BaseResponse<Any>(
                450,
                FskApplication.instance().getString(R.string.network_error),
            )
            return
        }
        LogHolder.logger?.log(
            LogLevel.DEBUG,
            "HttpService",
            "Refresh token success, retry call http api",
            false,
        )
        try {
            // Second and last attempt; a 401 here forces a relogin, and any failure becomes 450.
            checkRegisterResp = ApiClient.deviceRegisterApi().checkRegister(
                CheckRegisterRequest(
                    ficrId = cmd,
                    address = deviceId,
                ),
            )!!
        } catch (e: Throwable) {
            if (HttpUtils.isUnauthorized(e)) {
                HttpUtils.logWarning("Retry http service failed with 401, force to relogin")
                HttpUtils.forceRelogin()
            }
            checkRegisterResp = BaseResponse<Any>(
                450,
                FskApplication.instance().getString(R.string.network_error),
            )
        }
    }
