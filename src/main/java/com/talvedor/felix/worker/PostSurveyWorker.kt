/*
 * Posts locally stored evaluation and survey inputs to the server in the background, then deletes
 * each entry that was accepted. doWork does nothing for logged-out users and otherwise runs the
 * evaluation pass before the survey pass. Both passes read the default MMKV store, pick keys by
 * prefix, parse their values and submit them one at a time through callWithRetry. Entries whose
 * post fails are left in storage, so a later run of the worker tries them again.
 */
package com.talvedor.felix.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.http.callWithRetry
import app.net.ServiceLocator
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EvaluationResult
import com.talvedor.felix.bean.OssResponseData
import com.talvedor.felix.bean.SurveyResult
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.log.LogHolder as AppLogger
import s7.h_2
import storage.InputStore
import upload.SurveyFileHelper
import app.base.KeyManager as UserManager

class PostSurveyWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "PostSurveyWorker"

        /**
         * Shared by every worker instance and used below both for image uploads and for the file
         * clean-up after a survey is posted.
         */
        @JvmField
        val fileHelper = SurveyFileHelper()
    }

    /**
     * Returns success on every path, even when some posts fail, so failed entries are handled by
     * staying stored rather than by WorkManager retries.
     */
    override suspend fun doWork(): Result {
        if (!UserManager.isLoggedIn()) {
            return Result.success()
        }
        uploadEvaluations()
        uploadSurveys()
        return Result.success()
    }

    private suspend fun uploadEvaluations() {
        val kv = MMKV.defaultMMKV()
        // A null result from kv.a() ends the pass without uploading anything.
        val evaluationInputKeys = kv.a()?.filter {
            it.startsWith("evaluationInput__")
        } ?: return

        // Values that InputStore.parse cannot turn into an EvaluationResult are dropped here,
        // which is why result!! below never sees null.
        val evaluationInputs = evaluationInputKeys.map { key ->
            val raw = kv.getString(key, null)
            val parsed = InputStore.parse(raw, EvaluationResult::class.java)
            key to parsed
        }.filter { it.second != null }

        if (evaluationInputs.isEmpty()) {
            return
        }

        d_2.y(TAG, "Try upload ${evaluationInputs.size} evaluation input")

        for ((key, result) in evaluationInputs) {
            val response = uploadOneEvaluation(result!!)
            if (response.success()) {
                InputStore.remove(key)
            } else {
                AppLogger.warn(
                    TAG, "Post evaluation result failed: ${response.getString()}", true
                )
            }
        }
    }

    private suspend fun uploadOneEvaluation(
        result: EvaluationResult
    ): BaseResponse<*> {
        // Without a token no request is made; the made-up 401 response goes through the same
        // success check as a real one, so the entry is not removed.
        if (UserManager.getToken().isBlank()) {
            return BaseResponse<Any>(401)
        }
        return callWithRetry { ServiceLocator.evaluationApi.submitEvaluationResult(result) }
    }

    private suspend fun uploadSurveys() {
        val kv = MMKV.defaultMMKV()
        val surveyInputKeys = kv.a()?.filter {
            it.startsWith("surveyInput__")
        } ?: return

        // A missing value, or one that parses to an empty map, is filtered out, so such keys are
        // never posted or removed.
        val surveyInputs = surveyInputKeys.map { key ->
            val stringMap: Map<String, String> = kv.getString(key, null)?.let { stringMapJson ->
                Gson().fromJson(stringMapJson, HashMap<String, String>().javaClass)
            } ?: emptyMap()
            key to stringMap
        }.filter { it.second.isNotEmpty() }

        if (surveyInputs.isEmpty()) {
            return
        }

        d_2.y(TAG, "Try upload ${surveyInputs.size} survey input")

        surveys@ for (pair in surveyInputs) {
            val key = pair.first
            val inputs = HashMap<String, String>()

            entries@ for (entry in pair.second) {
                if (h_2.B0(entry.value, ".png")) {
                    // Upload each image and keep the returned file names; skip the survey if one upload fails
                    val files = ArrayList<String>()
                    // Image paths are comma-separated; for "a.png,b.png" two uploads run and the
                    // stored value becomes the two returned file names joined by a comma.
                    for (path in entry.value.split(",")) {
                        val uploadResponse = fileHelper.uploadFile(path, "image/jpeg")
                        val ossData: OssResponseData? = uploadResponse.data
                        val file = ossData?.file
                        if (!uploadResponse.success() || file == null) {
                            // The survey is then not posted and stays stored for the next run.
                            continue@surveys
                        }
                        files.add(file)
                    }
                    inputs[entry.key] = files.joinToString(",")
                } else {
                    inputs[entry.key] = entry.value
                }
            }

            // Keys need at least four "__"-separated parts; for "surveyInput__x__y__z" the result
            // is built as SurveyResult("x", "z", "y", inputs), so the third and fourth parts are
            // passed in swapped order.
            val parts = key.split("__")
            val surveyResult = SurveyResult(parts[1], parts[3], parts[2], inputs)

            val response = if (UserManager.getToken().isBlank()) {
                BaseResponse<Any>(401)
            } else {
                callWithRetry { ServiceLocator.evaluationApi.submitSurvey(surveyResult) }
            }

            // Only a successful post removes the stored key and runs the file clean-up on the
            // posted inputs.
            if (response.success()) {
                InputStore.remove(key)
                fileHelper.deleteLocalFiles(c_2.Q(".png"), inputs)
            } else {
                AppLogger.warn(
                    TAG, "Post survey result failed: ${response.getString()}", true
                )
            }
        }
    }
}
