package upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.http.callWithRetry
import app.net.ServiceLocator
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.OssResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

/** The answers' photos: upload to the server's file store, and removal once the answers are sent. */
class SurveyFileHelper {

    /**
     * Re-encodes the photo as JPEG beside it and sends that as part "file" (POST
     * /api/oss/upload_file/); the server answers the file's name. The JPEG copy is removed after.
     */
    suspend fun uploadFile(path: String, mediaType: String): BaseResponse<OssResponseData> {
        val source = File(path)
        val jpeg = File(source.parentFile, source.name.replace(".png", ".jpeg"))
        withContext(Dispatchers.IO) {
            val bitmap = BitmapFactory.decodeFile(path)
            FileOutputStream(jpeg).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        val part = MultipartBody.Part.createFormData("file", jpeg.name, jpeg.asRequestBody(mediaType.toMediaTypeOrNull()))
        return try {
            callWithRetry { ServiceLocator.uploadApi.uploadFile(part) }
        } finally {
            jpeg.delete()
        }
    }

    /** Deletes each path of the answers' comma lists that contains one of the names (".png"). */
    fun deleteLocalFiles(names: List<String>, files: Map<String, String>) {
        for (value in files.values) {
            for (path in value.split(",")) {
                if (names.any { path.contains(it) }) File(path).delete()
            }
        }
    }
}
