/*
 * Uploads one stored inertial blob request, identified by key, from an UploadWorker, and decides
 * whether to drop that key afterwards. A null request, or one whose device has an empty ficrId, is
 * removed at once without sending. Otherwise the upload goes through a recovery chain. A 10014
 * response triggers a key handshake and one retry. A thrown unauthorized error triggers a token
 * refresh and one retry. A repeated unauthorized failure forces a relogin. Every path yields a
 * BaseResponse in resp, and the key is removed only when UploadWorker.isNotNetworkError accepts
 * that response. The call ends by computing a random value between 0 and 100 and passing it to
 * d_2.k.
 */
package app.http

import android.text.TextUtils
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.InsertInertialBlobRequest
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.worker.UploadWorker
import app.net.ServiceLocator as ConnectionManager
import app.crypto.CryptoUtils
import app.base.KeyManager
import app.diag.LogLevel
import app.log.LogHolder
import kotlin.math.roundToLong

suspend fun UploadWorker.uploadBlobCall(
    key: String,
    req: InsertInertialBlobRequest?
) {
    // TextUtils.isEmpty treats both a null and an empty ficrId as missing.
    if (req == null || TextUtils.isEmpty(req.constellationDevice.ficrId)) {
        // 如果请求为空或缺少设备device_id, 则直接移除
        removeKey(key)
        return
    }
    val resp: BaseResponse<*>
    // A blank token skips the network and still goes through the removal check at the end with
    // this 401 response.
    if (KeyManager.token().isBlank()) resp = BaseResponse<Any?>(401)
    else {
        // The labelled run lets each branch hand its response back with return@call. Every outcome
        // then reaches the removal check instead of leaving the function early.
        resp = run call@{
            try {
                val dataUploadApi = ConnectionManager.dataUploadApi()
                val response = dataUploadApi.insertInertialBlob(req)
                // 返回10014时重新交换密钥后重试
                if (response.code != 10014) return@call response

                val keyPair = CryptoUtils.generateKeyPair()

                // This is shared by every handshake failure, so each one produces the same 10014
                // response with the handshake-error text.
                val handshakeResult = BaseResponse<Any?>(10014, FskApplication.instance.getString(R.string.handshake_error))
                try {
                    val handshakeApi = ConnectionManager.handshakeApi()
                    val publicEncoded = keyPair.public.encoded
                    val publicKey = CryptoUtils.chunkedBase64(publicEncoded)
                    val localHandShake = TokenHandShake(publicKey)
                    val serverHandshakeResponse = handshakeApi.postHandshake(localHandShake)
                    val handshake = serverHandshakeResponse.data
                    // Missing handshake data or a missing key ends the exchange before the private
                    // key or the server key is saved.
                    val serverEncodedKey = handshake?.key ?: return@call handshakeResult

                    val secretKeyLocal = keyPair.private.encoded
                    KeyManager.saveLocalPrivateKey(secretKeyLocal)

                    val secretKeyServer = CryptoUtils.base64Decode(serverEncodedKey, true)
                    KeyManager.saveServerKey(secretKeyServer)

                    com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                } catch (e: Exception) {
                    return@call handshakeResult
                }
                try {
                    // Only one retry is made, so a second 10014 response is passed on unchanged.
                    return@call ConnectionManager.dataUploadApi().insertInertialBlob(req)
                } catch (e: Throwable) {
                    try {
                        if (e.isUnauthorized()) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        // A non-unauthorized exception from the retry also becomes this 450
                        // network-error response.
                        return@call BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
                    } catch (e: Exception) {
                        return@call handshakeResult
                    }
                }
            } catch (e: Throwable) {
                // Reached only when the first upload, key generation or the string lookup throws.
                // Errors other than unauthorized become a 450 response at once.
                if (!e.isUnauthorized()) {
                    return@call BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
                }
                // A nonzero refreshToken result is reported as a network error, with no relogin.
                if (refreshToken() != 0) {
                    return@call BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
                }
                LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    return@call ConnectionManager.dataUploadApi().insertInertialBlob(req)
                } catch (e: Throwable) {
                    if (e.isUnauthorized()) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    return@call BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
                }
            }
        }
    }

    // When isNotNetworkError rejects the response, the key is left in place.
    if (UploadWorker.isNotNetworkError(resp)) removeKey(key)
    // 加点随机延迟
    com.bumptech.glide.d_2.k((Math.random() * 100).roundToLong())
}
