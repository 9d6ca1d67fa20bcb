package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.BlePatchLog;
import com.talvedor.felix.bean.OssResponseData;
import com.talvedor.felix.bean.PatchLog;
import kotlin.coroutines.Continuation;

public interface PatchLogApi {

    /**
     * Sends an array of logs in one request, whereas postBlePatchLog sends a single BlePatchLog.
     */
    @v8.o_2("/api/monitor/patch_log/")
    Object postPatchLog(@v8.a_2 PatchLog[] body,
                        Continuation<? super BaseResponse<OssResponseData>> cont);

    @v8.o_2("/api/monitor/patch_bth_log/")
    Object postBlePatchLog(@v8.a_2 BlePatchLog body,
                           Continuation<? super BaseResponse<Object>> cont);
}
