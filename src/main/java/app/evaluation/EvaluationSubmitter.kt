/*
 * Submits a survey's answers as an evaluation result and reports the outcome on the owner's status
 * channel. Image answers are uploaded first, and their local paths are replaced by the returned
 * URLs. The result is then posted. A 10014 reply triggers a key exchange and one retry, and an
 * unauthorized error triggers a token refresh and one retry. On success the survey is finished and
 * local image files are deleted. A 450 result is stored in MMKV and scheduled for upload later,
 * and every failure sends FAIL.
 */
package app.evaluation

import app.base.KeyManager
import app.cache.WorkerCache
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.flow.ResultStatus
import app.net.ServiceLocator
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EvaluationResult
import com.talvedor.felix.bean.TokenHandShake
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import upload.SurveyFileHelper

class EvaluationSubmitter(private val owner: ConnectionManager) {

    suspend operator fun invoke() {
        val inputDetail = hashMapOf<Int, Map<String, String>>()
        for (
        (questionId, input) in owner.surveyInputs.value
        ) {
            // Raw answers are copied with all their keys, while every other answer is reduced to a
            // single "value" entry.
            if (owner.isRawAnswer(questionId)) {
                inputDetail[questionId] = input
                continue
            }

            val data = input.getOrDefault("value", "") as String
            // When the B0 check against ".png" holds, the value is treated as comma-separated file
            // paths, so "a.png,b.png" becomes "urlA,urlB" in the same order.
            if (s7.h_2.B0(data, ".png")) {
                val urls = arrayListOf<String>()
                for (filePath in data.split(",")) {
                    val result = SurveyFileHelper().uploadFile(filePath, "image/jpeg")
                    // The first upload that fails or returns no file stops the whole submission,
                    // and files already uploaded stay on the server.
                    if (result.success() && result.data?.file != null) {
                        urls.add(result.data!!.file)
                        continue
                    }
                    // A 450 code sends "450" as the message and finishes the survey, while other
                    // failures only report the upload error. Either way nothing is submitted.
                    if (result.code == 450) {
                        owner.statusChannel.send(StatusMessage(ResultStatus.FAIL, message = "450"))
                        owner.finishSurvey()
                    } else {
                        owner.statusChannel.send(
                            StatusMessage(
                                ResultStatus.FAIL,
                                message = FskApplication.context.getString(R.string.fail_to_upload_image)
                            )
                        )
                    }
                    return
                }
                inputDetail[questionId] = mapOf("value" to urls.joinToString(","))
            } else {
                inputDetail[questionId] = mapOf("value" to data)
            }
        }

        // SimpleDateFormat's S counts milliseconds, so SSS is followed by three literal zeros:
        // 123 ms formats as 123000.
        val evaluationInput = EvaluationResult(
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'000'XXX",
                Locale.getDefault()
            ).format(Date(System.currentTimeMillis())),
            inputDetail,
            owner.survey.id,
            owner.user.id,
        )
        // A blank token produces a local 401 without a network call. Because it is not 450, it
        // only leads to FAIL below.
        val result: BaseResponse<*> = if (KeyManager.token.isBlank()) {
            // signed out
            BaseResponse<Any>(401)
        } else {
            try {
                var response: BaseResponse<*> = ServiceLocator.evaluationApi.submitEvaluationResult(evaluationInput)
                ResultUtils.checkResponse(response)
                // 10014 makes the client generate a new key pair, send its public key, and retry
                // the submission once with the same input.
                if (response.code == 10014) {
                    // Exchange keys with the server, then retry the submission
                    val keyPair = CryptoUtils.generateKeyPair()
                    val handshakeFailed = BaseResponse<Any>(
                        10014,
                        message = FskApplication.context.getString(R.string.handshake_error)
                    )
                    // The response is preset to the handshake error, so a swallowed exception or a
                    // null server key still returns 10014 with that message.
                    response = handshakeFailed
                    try {
                        val handshake = ServiceLocator.handshakeApi.postHandshake(
                            TokenHandShake(CryptoUtils.encodeKey(keyPair.public.encoded))
                        )
                        val key = handshake.data?.key
                        if (key != null) {
                            // Keys are stored only after the server sends its key, so a failed
                            // handshake leaves the saved keys unchanged.
                            KeyManager.savePrivateKey(keyPair.private.encoded)
                            KeyManager.saveServerKey(CryptoUtils.decodeKey(key, true))
                            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                            response = try {
                                val retried = ServiceLocator.evaluationApi.submitEvaluationResult(evaluationInput)
                                ResultUtils.checkResponse(retried)
                                retried
                            } catch (e: Throwable) {
                                // If the retry fails, an unauthorized error forces a relogin. The
                                // result becomes a 450 network error, so the input is cached
                                // below.
                                try {
                                    if (ResultUtils.isUnauthorized(e)) {
                                        ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                                        ResultUtils.forceRelogin()
                                    }
                                    BaseResponse<Any>(450, message = FskApplication.context.getString(R.string.network_error))
                                } catch (ex: Exception) {
                                    handshakeFailed
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                response
            } catch (e: Throwable) {
                // Errors from the first call or checkResponse allow one retry, but only when the
                // error is unauthorized and refreshToken returns 0. Every other error becomes 450.
                if (ResultUtils.isUnauthorized(e) && app.http.refreshToken() == 0) {
                    com.bumptech.glide.d_2.i(Navigator.consoleLogger, "HttpService", "Refresh token success, retry call http api")
                    try {
                        val retried = ServiceLocator.evaluationApi.submitEvaluationResult(evaluationInput)
                        ResultUtils.checkResponse(retried)
                        retried
                    } catch (t: Throwable) {
                        if (ResultUtils.isUnauthorized(t)) {
                            ResultUtils.logWarning("Retry http service failed with 401, force to relogin")
                            ResultUtils.forceRelogin()
                        }
                        BaseResponse<Any>(450, message = FskApplication.context.getString(R.string.network_error))
                    }
                } else {
                    BaseResponse<Any>(450, message = FskApplication.context.getString(R.string.network_error))
                }
            }
        }

        // The survey is finished before SUCCESS is sent.
        if (result.success()) {
            owner.finishSurvey()
            owner.statusChannel.send(StatusMessage(ResultStatus.SUCCESS))
            // Cleanup runs over every input, including raw answers, and uses the original local
            // paths rather than the uploaded URLs.
            for (input in owner.surveyInputs.value.values) {
                SurveyFileHelper().deleteLocalFiles(com.bumptech.glide.c_2.Q(".png"), input)
            }
        } else {
            // Only 450 results are cached. The millisecond suffix keeps each failed attempt in its
            // own entry, and each key starts with the prefix passed to scheduleUpload.
            if (result.code == 450) {
                com.bumptech.glide.d_2.y("WorkerCache", "Save survey input")
                val mmkv = MMKV.defaultMMKV()
                mmkv.putString(
                    "evaluationInput___${System.currentTimeMillis()}",
                    com.google.gson.Gson().toJson(evaluationInput, EvaluationResult::class.java)
                )
                // The entry is flushed to storage before the upload is scheduled.
                mmkv.sync()
                WorkerCache.scheduleUpload("evaluationInput__")
                owner.finishSurvey()
            }
            // FAIL is sent for every unsuccessful result, including after a 450 has been cached,
            // and it carries the result's own message.
            owner.statusChannel.send(StatusMessage(ResultStatus.FAIL, message = result.message))
        }
    }
}
