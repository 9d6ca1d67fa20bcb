/*
 * Uploads records cached in MMKV to the server as a WorkManager background job. doWork runs six
 * passes in a fixed order, but only while logged in. Each record pass lists keys by prefix,
 * decodes the stored string, sends it through safeCall, and deletes the key unless the result has
 * code 450. Only failures mapped to 450 therefore stay cached for a later run. safeCall handles
 * auth recovery in one place: on 10014 it renegotiates the key, and on a thrown unauthorized error
 * it refreshes the token, then retries the call once.
 */
package com.talvedor.felix.worker

import android.content.Context
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.base.KeyManager
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.BleStatRequest
import com.talvedor.felix.bean.ClosedLoopStatRequest
import com.talvedor.felix.bean.InsertStimulationParamRequestV2
import com.talvedor.felix.bean.LoggingRequest
import com.talvedor.felix.bean.PatchLog
import com.talvedor.felix.bean.TokenHandShake
import com.tencent.mmkv.MMKV
import app.crypto.CryptoUtils
import app.http.collectInertialBlobs
import app.http.decode
import app.http.removeKey
import app.http.uploadBlobCall
import kotlin.math.roundToLong
import app.net.ServiceLocator
import app.log.LogHolder as HttpService
import session.isUnauthorized
import session.logWarning
import session.refreshToken
import session.relogin

class UploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Always returns success, even when a pass fails or the user is logged out, so WorkManager
     * does not reschedule this run. Entries still in MMKV wait for the next execution. The passes
     * are suspend calls made in sequence, so each one finishes before the next starts.
     */
    override suspend fun doWork(): Result {
        if (KeyManager.isLoggedIn()) {
            uploadInertialBlobs()
            uploadStimulations()
            uploadMonitorLogs()
            uploadLogs()
            uploadClosedLoopStats()
            uploadBleStats()
        }
        return Result.success()
    }

    // Cached MMKV entries whose key starts with the prefix, paired with their decoded value
    private fun <T> limitsByPrefix(prefix: String, decoder: (String?) -> T?): List<Pair<String, T?>>? {
        val mmkv = MMKV.defaultMMKV()
        // If allKeys() returns null, the whole result is null and each caller returns early
        // through ?: return. A decoder result of null is kept in the pair so the caller can delete
        // that unreadable entry.
        return mmkv.allKeys()?.filter { it.startsWith(prefix) }?.map { it to decoder(mmkv.getString(it, null)) }
    }

    // Calls the API, renegotiating the key on 10014 and refreshing the token on a 401 failure,
    // then retrying once; failed calls are reported as code 450.
    private suspend inline fun safeCall(call: () -> BaseResponse<*>): BaseResponse<*> {
        // With a blank token the request is never sent. The 401 result is not 450, so callers
        // remove the entry as if it had been handled.
        if (KeyManager.token.isBlank()) {
            return BaseResponse<Any>(401)
        }
        return try {
            val response = call()
            // A 10014 response comes back as a returned code, not an exception. A fresh key pair
            // is generated and its encoded public key is sent in the handshake.
            if (response.code == 10014) {
                val keyPair = CryptoUtils.generateKeyPair()
                val handshakeError =
                    BaseResponse<Any>(10014, FskApplication.context.getString(R.string.handshake_error))
                try {
                    val shake = TokenHandShake(CryptoUtils.encodeKey(keyPair.public.encoded))
                    val key = ServiceLocator.handshakeApi.handshake(shake).data?.key
                    // If the handshake returns no key, the result has code 10014. Callers treat it
                    // like any non-450 code and delete the cached entry.
                    if (key == null) {
                        handshakeError
                    } else {
                        // The new local and server keys are saved only after the server returned
                        // its key, and only then is call() retried once. If the retry throws it
                        // becomes 450, and an unauthorized error there also forces a relogin.
                        KeyManager.saveLocalKey(keyPair.private.encoded)
                        KeyManager.saveServerKey(CryptoUtils.decodeKey(key, true))
                        d_2.y("HttpService", "Refresh local and server key")
                        try {
                            call()
                        } catch (e: Throwable) {
                            if (isUnauthorized(e)) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                relogin()
                            }
                            BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                        }
                    }
                } catch (e: Exception) {
                    // A failed handshake call is reported as 450, so the caller keeps the entry for
                    // the next run.
                    BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                }
            } else {
                response
            }
        } catch (e: Throwable) {
            // Only an unauthorized error whose refreshToken() returns 0 gets a retry. Any other
            // throwable, including one where the refresh fails, becomes 450 and the entry stays
            // cached.
            if (isUnauthorized(e) && refreshToken() == 0) {
                d_2.i(HttpService, "HttpService", "Refresh token success, retry call http api")
                try {
                    call()
                } catch (e: Throwable) {
                    if (isUnauthorized(e)) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        relogin()
                    }
                    BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                }
            } else {
                BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
            }
        }
    }

    private suspend fun uploadInertialBlobs() {
        // collectInertialBlobs lists and sends the blobs itself. Here the returned count is used
        // only for the log line.
        val count = collectInertialBlobs { key, request -> uploadBlobCall(key, request) }
        if (count > 0) {
            d_2.y("UploadWorker", "Try to upload $count cached inertial blob")
        }
    }

    private suspend fun uploadStimulations() {
        val stimulations =
            limitsByPrefix(prefix = "stimulation_", decoder = { decode(it, InsertStimulationParamRequestV2::class.java) })
                ?: return
        if (stimulations.size > 0) {
            d_2.y("UploadWorker", "Try to upload ${stimulations.size} cached stimulation output")
        }
        stimulations.forEach {
            val request = it.second
            // Entries that fail to decode, or that lack a device ficrId, are removed without being
            // uploaded. Otherwise they would be picked up again on every run.
            if (request == null) {
                removeKey(key = it.first)
            } else if (TextUtils.isEmpty(request.device?.ficrId)) {
                removeKey(key = it.first)
            } else {
                val response = safeCall {
                    ServiceLocator.dataUploadApi.insertStimulationParams(request)
                }
                // Every code except 450 deletes the entry, including server-side error codes. For
                // example, a response with code 500 is removed, while a network failure mapped to
                // 450 is kept.
                if (isNotNetworkError(response)) {
                    removeKey(key = it.first)
                }
                val level = Math.random() * 100
                d_2.k(level.roundToLong())
            }
        }
    }

    private suspend fun uploadMonitorLogs() {
        // Each key holds an array of PatchLog that is decoded and posted as one batch. The whole
        // key is kept or removed together.
        val logs = limitsByPrefix(prefix = "monitor_log_", decoder = { decode(it, Array<PatchLog>::class.java) })
            ?: return
        if (logs.size > 0) {
            d_2.y("UploadWorker", "Try to upload ${logs.size} cached monitor log")
        }
        logs.forEach {
            val log = it.second
            if (log == null) {
                removeKey(key = it.first)
            } else {
                val response = safeCall {
                    ServiceLocator.patchLogApi.postPatchLog(log)
                }
                if (isNotNetworkError(response)) {
                    removeKey(key = it.first)
                }
            }
        }
    }

    private suspend fun uploadLogs() {
        // The match uses startsWith, so "monitor_log_" keys are not picked up by the "log_"
        // prefix. Each group of logs is handled only by its own pass.
        val logs = limitsByPrefix(prefix = "log_", decoder = { decode(it, LoggingRequest::class.java) })
            ?: return
        if (logs.size > 0) {
            d_2.y("UploadWorker", "Try to upload ${logs.size} cached log")
        }
        logs.forEach {
            val log = it.second
            if (log == null) {
                removeKey(key = it.first)
            } else {
                val response = safeCall {
                    ServiceLocator.stimulationApi.logMessage(log)
                }
                if (isNotNetworkError(response)) {
                    removeKey(key = it.first)
                }
            }
        }
    }

    private suspend fun uploadClosedLoopStats() {
        // Same cycle as the other passes: decode, delete on null, upload, then delete unless the
        // code is 450.
        val logs =
            limitsByPrefix(prefix = "closedLoopStat_", decoder = { decode(it, ClosedLoopStatRequest::class.java) })
                ?: return
        if (logs.size > 0) {
            d_2.y("UploadWorker", "Try to upload ${logs.size} cached closed loop statistics")
        }
        logs.forEach {
            val log = it.second
            if (log == null) {
                removeKey(key = it.first)
            } else {
                val response = safeCall {
                    ServiceLocator.cyberApi.reportClosedLoopStats(log)
                }
                if (isNotNetworkError(response)) {
                    removeKey(key = it.first)
                }
            }
        }
    }

    private suspend fun uploadBleStats() {
        // Bluetooth statistics go to the same cyberApi service as the closed-loop statistics, with
        // the same removal rule.
        val logs =
            limitsByPrefix(prefix = "bleStat_", decoder = { decode(it, BleStatRequest::class.java) })
                ?: return
        if (logs.size > 0) {
            d_2.y("UploadWorker", "Try to upload ${logs.size} cached bluetooth statistics")
        }
        logs.forEach {
            val log = it.second
            if (log == null) {
                removeKey(key = it.first)
            } else {
                val response = safeCall {
                    ServiceLocator.cyberApi.reportBleStats(log)
                }
                if (isNotNetworkError(response)) {
                    removeKey(key = it.first)
                }
            }
        }
    }

    companion object {
        /**
         * Code 450 is the value safeCall creates for network and retry failures. Any real server
         * response code, or any other synthesized code, counts as not a network error.
         */
        internal fun isNotNetworkError(response: BaseResponse<*>): Boolean {
            return response.code != 450
        }
    }
}
