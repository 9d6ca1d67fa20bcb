/*
 * Loads the evaluation options from the server and publishes them through the connection manager,
 * falling back to the last successful list stored in MMKV. A blank server key skips the network.
 * Response code 10014 triggers a fresh key-pair handshake and one retry, and an unauthorized
 * exception triggers a token refresh and one retry; a 401 on either retry forces a relogin.
 * Network failures become a 450 response carrying the network error string. Only a successful
 * response with data is written to the cache.
 */
package app.evaluation

import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EvaluationOption
import com.talvedor.felix.bean.TokenHandShake
import com.tencent.mmkv.MMKV
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.diag.LogLevel
import app.flow.LoginStatus
import app.log.LogHolder as LoggerHolder
import app.net.ServiceLocator
import app.json.JsonConverter

internal class FetchOptionsCoroutine(
    private val service: ConnectionManager,
) {

    suspend operator fun invoke() {
        val evaluationOptionResponse: BaseResponse<Array<EvaluationOption>> =
            if (KeyManager.getBase64ServerKey().isBlank()) {
                BaseResponse(401)
            } else {
                try {
                    var evaluationResponse = ServiceLocator.evaluationApi.getEvaluationOptions(
                        service.keyHolder.key,
                        service.idHolder.id
                    )
                    // Retry http service on change key
                    if (evaluationResponse.code == 10014) {
                        val keyPair = CryptoUtils.generateKeyPair()
                        // Preset to the handshake error so that, if the handshake reply carries no
                        // key, nothing overwrites this response.
                        evaluationResponse = BaseResponse(
                            10014,
                            FskApplication.getInstance().getString(R.string.handshake_error)
                        )
                        try {
                            // The public key goes out Base64-encoded; only when the reply carries
                            // a server key are the new private key and decoded server key saved
                            // and the request repeated.
                            ServiceLocator.handshakeApi.postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(keyPair.`public`.encoded))).data?.key?.let { rk ->
                                KeyManager.saveBase64LocalKey(keyPair.`private`.encoded)
                                KeyManager.saveBase64ServerKey(CryptoUtils.base64Decode(rk, true))
                                com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                                evaluationResponse = try {
                                    ServiceLocator.evaluationApi.getEvaluationOptions(
                                        service.keyHolder.key,
                                        service.idHolder.id
                                    )
                                } catch (retryError: Throwable) {
                                    // Only an unauthorized failure forces a relogin; any other
                                    // failure still yields the 450 network error response.
                                    if (ResultUtils.isUnauth401(retryError)) {
                                        ResultUtils.logMessage("Retry http service failed with 401, force to relogin")
                                        ResultUtils.relogin()
                                    }
                                    BaseResponse(
                                        450,
                                        FskApplication.getInstance().getString(R.string.network_error)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // The handshake error response is kept
                        }
                    }
                    evaluationResponse
                } catch (e: Throwable) {
                    // Exceptions from the first request arrive here. A refresh result of 0 is
                    // taken as success and allows exactly one retry; otherwise the 450 network
                    // error is returned without retrying.
                    if (ResultUtils.isUnauth401(e) && app.http.refreshToken() == 0) {
                        LoggerHolder.logger?.log(
                            LogLevel.DEBUG,
                            "HttpService",
                            "Refresh token success, retry call http api",
                            false
                        )
                        try {
                            ServiceLocator.evaluationApi.getEvaluationOptions(
                                service.keyHolder.key,
                                service.idHolder.id
                            )
                        } catch (retryError: Throwable) {
                            if (ResultUtils.isUnauth401(retryError)) {
                                ResultUtils.logMessage("Retry http service failed with 401, force to relogin")
                                ResultUtils.relogin()
                            }
                            BaseResponse(
                                450,
                                FskApplication.getInstance().getString(R.string.network_error)
                            )
                        }
                    } else {
                        BaseResponse(
                            450,
                            FskApplication.getInstance().getString(R.string.network_error)
                        )
                    }
                }
            }

        // A response counts only if success() holds and data is non-null; the options are then
        // announced, emitted and stored as JSON under the manager's cache key for later fallback.
        evaluationOptionResponse.data?.takeIf { evaluationOptionResponse.success() }?.let {
            service.events.send(ViewModelResult(LoginStatus.SUCCESS, it))
            service.emitOptions(it)
            MMKV.defaultMMKV().putString(
                service.getCacheKey(),
                JsonConverter().toJson(it, Array<EvaluationOption>::class.java)
            )
        } ?: MMKV.defaultMMKV()
            .getString(service.getCacheKey(), null)
            ?.let { c ->
                JsonConverter().fromJson(c, Array<EvaluationOption>::class.java)
            }?.let {
                // Cached options are reported as SUCCESS like fresh ones; FAIL with the response's
                // message is sent only when there is neither usable data nor a cache entry.
                service.events.send(ViewModelResult(LoginStatus.SUCCESS, it))
                service.emitOptions(it)
            } ?: service.events.send(ViewModelResult(LoginStatus.FAIL, null, evaluationOptionResponse.message))
    }
}
