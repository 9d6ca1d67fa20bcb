package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.OssResponseData;
import kotlin.coroutines.Continuation;

public interface OssUploadApi {

    /**
     * ServiceProvider.API_SERVICE builds this interface through ServiceLocator.retrofit().
     */
    @v8.l_2
    @v8.o_2("/api/oss/upload_file/")
    Object uploadFile(@v8.q_2 d8.t_2 part,
                      Continuation<? super BaseResponse<OssResponseData>> cont);
}
