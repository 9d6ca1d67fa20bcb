package app.popup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.evaluation.Navigator
import app.http.isUnauthorized
import app.http.logWarning
import app.http.refreshToken
import app.http.relogin
import app.diag.LogLevel
import app.net.ServiceLocator
import app.log.LogHolder
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.worker.PostSurveyWorker
import com.talvedor.felix.worker.UploadWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

// R8 merged this with library classes (Gson's ObjectConstructor, BasePopup's WindowFlagCompat and
// two unknown interfaces); the app's part is the upload, the workers' schedule and the file removal.
class HttpUploadTask(@JvmField var kind: Int) {

    /**
     * Kind 5 falls to the default branch of every when below.
     */
    constructor() : this(5)

    // The second argument is not used; unknown kinds fall back to 0
    constructor(type: Int, extra: Int) : this(if (type in 1..3 || type in 16..25) type else 0)

    suspend fun fetchFile(fileUrl: String, mediaType: String): BaseResponse<*> {
        var fileStorage = fileUrl
        // The local copy goes in the source's directory; with no slash, the whole URL is used as
        // the directory.
        val index = fileUrl.lastIndexOf("/")
        if (index >= 0) {
            fileStorage = fileUrl.substring(0, index)
        }
        val filePath = com.bumptech.glide.f_2.m(fileUrl).replace(".png", ".jpeg")
        // Save file to local storage
        val localFile = File(fileStorage, filePath)
        if (localFile.exists()) {
            try {
                localFile.delete()
            } catch (e: Exception) {
            }
        }
        val saved = withContext(Dispatchers.IO) {
            // Re-encode the source image as JPEG into the local file
            val bitmap = BitmapFactory.decodeFile(fileUrl)
            bitmap != null && FileOutputStream(localFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        if (!saved) {
            localFile.delete()
            return BaseResponse<Any>(10000, FskApplication.context.getString(R.string.fail_to_upload_image))
        }
        val requestFile = RequestBody.create(mediaType.toMediaTypeOrNull(), localFile)
        val body = MultipartBody.Part.createFormData("file", localFile.name, requestFile)
        // A blank token yields 401 without any network call.
        val result: BaseResponse<*> = if (KeyManager.getToken().isBlank()) {
            BaseResponse<Any>(401)
        } else {
            try {
                val response = ServiceLocator.uploadApi.uploadFile(body)!!
                // Any code other than 10014 is returned unchanged.
                if (response.code != 10014) {
                    response
                } else {
                    // The server rejected the key: exchange keys and retry once
                    val keyPair = CryptoUtils.generateKeyPair()
                    // This stays the handshake error if the handshake throws or returns no key.
                    var handshakeResult: BaseResponse<*> = BaseResponse<Any>(
                        10014,
                        FskApplication.context.getString(R.string.handshake_error)
                    )
                    try {
                        val serverPublicKey = ServiceLocator.handshakeApi.handshake(
                            TokenHandShake(CryptoUtils.encodeKey(keyPair.public.encoded))
                        )
                        val serverKey = serverPublicKey.data?.key
                        if (serverKey != null) {
                            // Keys are saved only after the server returns its key, so a failed
                            // handshake keeps the old pair.
                            KeyManager.saveLocalPrivateKey(keyPair.private.encoded)
                            KeyManager.saveServerPublicKey(CryptoUtils.decodeKey(serverKey, true))
                            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                            // Only one retry is made; a throw yields 450 and, if unauthorized,
                            // also forces a relogin.
                            handshakeResult = try {
                                ServiceLocator.uploadApi.uploadFile(body)!!
                            } catch (e: Throwable) {
                                if (isUnauthorized(e)) {
                                    logWarning("Retry http service failed with 401, force to relogin")
                                    relogin()
                                }
                                BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                            }
                        }
                    } catch (e: Exception) {
                    }
                    handshakeResult
                }
            } catch (e: Throwable) {
                // A retry happens only when the failure was unauthorized and the token refresh
                // returned 0; every other failure yields 450.
                if (isUnauthorized(e) && refreshToken() == 0) {
                    LogHolder.logger?.log(
                        LogLevel.DEBUG,
                        "HttpService",
                        "Refresh token success, retry call http api",
                        false
                    )
                    try {
                        ServiceLocator.uploadApi.uploadFile(body)!!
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
        // The temporary JPEG is removed whatever the upload result.
        try {
            localFile.delete()
        } catch (e: Exception) {
        }
        return result
    }

    fun scheduleWorker() {
        // Kind 2 schedules the survey worker; every other kind, including 0 and 5, schedules the
        // upload worker. Each uses its own unique work name.
        when (kind) {
            2 -> {
                com.bumptech.glide.d_2.i(Navigator.consoleLogger, "PostSurveyWorker",
                        "Start survey post worker")
                val unit = TimeUnit.MINUTES
                WorkManager.getInstance(FskApplication.context)
                        .enqueueUniqueWork("surveyUploadWorker", ExistingWorkPolicy.KEEP,
                                OneTimeWorkRequest.Builder(PostSurveyWorker::class.java).setInitialDelay(1L, unit).build())
            }

            else -> {
                com.bumptech.glide.d_2.i(Navigator.consoleLogger, "UploadWorker",
                        "Start upload worker")
                val unit = TimeUnit.MINUTES
                WorkManager.getInstance(FskApplication.context)
                        .enqueueUniqueWork("uploadWorker", ExistingWorkPolicy.KEEP,
                                OneTimeWorkRequest.Builder(UploadWorker::class.java).setInitialDelay(3L, unit).build())
            }
        }
    }

    fun j(): Any {
        // Kinds 12 to 14 pick a specific collection; every other kind gets an insertion-ordered
        // map.
        return when (kind) {
            12 -> LinkedHashSet<Any>()
            13 -> ArrayList<Any>()
            14 -> ConcurrentHashMap<Any, Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }

    /* BasePopup's WindowFlagCompat.BeforeApi30Impl.setupFlag, package-private in the library, over its
       internal helper: nothing calls it here, and it stays in this comment.
    override fun a(params: ViewGroup.LayoutParams?, helper: razerdp.basepopup.c_2?) {
        // Other parameter types or a null helper leave params untouched.
        if (params is WindowManager.LayoutParams && helper != null) {
            val layoutParams = params
            val sdk = Build.VERSION.SDK_INT
            // layoutInDisplayCutoutMode exists only from API 28, so the activity's cutout mode is
            // read only there.
            if (sdk >= 28) {
                val activity = helper.a_5.d
                if (activity != null) {
                    j0.d_2.k(layoutParams, activity.window.attributes.layoutInDisplayCutoutMode)
                }
            }

            // This step runs only when bit 8 of g is set; the gravity step also needs API 28.
            if (helper.g and 8 != 0) {
                r8.a_2.d(1, "WindowManagerProxy", "applyHelper  >>>  覆盖状态栏")
                if (sdk >= 28) {
                    val popupGravity = helper.d()
                    if (popupGravity == 48 || popupGravity == 80) {
                        com.mobile.auth.gatewayauth.activity.a_2.v(layoutParams)
                    }
                }
            }
            // These flags are added to every matching params, whether or not bit 8 is set.
            layoutParams.flags = layoutParams.flags or 256 or 512 or 33554432
        }
    }
    */

    companion object {
        @JvmStatic
        fun deleteMatchingFiles(names: List<String>, files: Map<String, String>) {
            for (entry in files.entries) {
                // Each value is a comma-separated path list; a path is deleted at most once, as
                // soon as any name matches it.
                for (part in entry.value.split(",")) {
                    val modelPath = part
                    for (s in names) {
                        // This is a substring match, so a short name can match many paths.
                        if (modelPath.contains(s)) {
                            try {
                                File(modelPath).delete()
                            } catch (e: Exception) {
                            }
                            break
                        }
                    }
                }
            }
        }

        /* Wraps the host in an unknown library class (w6.a_2); nothing calls it, and it stays in this comment.
        @JvmStatic
        fun wrapHost(host: Activity): w6.a_2 = if (host is BaseActivity) {
            w6.a_2(host)
        } else {
            w6.a_2(host)
        }
        */
    }
}
