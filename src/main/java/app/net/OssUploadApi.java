/*
 * Uploads one multipart part and returns OssResponseData. The caller builds the
 * MultipartBody.Part, including its form name and content type.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.OssResponseData;
import kotlin.coroutines.Continuation;

public interface OssUploadApi {

    @retrofit2.http.Multipart
    @retrofit2.http.POST("/api/oss/upload_file/")
    Object uploadFile(@retrofit2.http.Part okhttp3.MultipartBody.Part part,
                      Continuation<? super BaseResponse<OssResponseData>> cont);
}
