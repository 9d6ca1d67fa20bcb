package upload

import app.popup.HttpUploadTask
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.OssResponseData

/**
 * The answers' photos: upload to the server's file store, and removal once the answers are sent.
 * HttpUploadTask holds both helpers.
 */
class SurveyFileHelper {

    /**
     * Re-encodes the photo as JPEG beside it and sends that as part "file" (POST
     * /api/oss/upload_file/); the server answers the file's name. The JPEG copy is removed after.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun uploadFile(path: String, mediaType: String): BaseResponse<OssResponseData> =
        HttpUploadTask().fetchFile(path, mediaType) as BaseResponse<OssResponseData>

    /** Deletes each path of the answers' comma lists that contains one of the names (".png"). */
    fun deleteLocalFiles(names: List<String>, files: Map<String, String>) = HttpUploadTask.deleteMatchingFiles(names, files)
}
