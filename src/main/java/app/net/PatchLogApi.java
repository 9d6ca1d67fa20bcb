/*
 * Posts monitoring logs. postPatchLog sends an array of PatchLog entries in one request and gets
 * OssResponseData back. postBlePatchLog sends a single BlePatchLog, and its result is typed only
 * as Object.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.BlePatchLog;
import com.talvedor.felix.bean.OssResponseData;
import com.talvedor.felix.bean.PatchLog;
import kotlin.coroutines.Continuation;

public interface PatchLogApi {

    @retrofit2.http.POST("/api/monitor/patch_log/")
    Object postPatchLog(@retrofit2.http.Body PatchLog[] body,
                        Continuation<? super BaseResponse<OssResponseData>> cont);

    @retrofit2.http.POST("/api/monitor/patch_bth_log/")
    Object postBlePatchLog(@retrofit2.http.Body BlePatchLog body,
                           Continuation<? super BaseResponse<Object>> cont);
}
