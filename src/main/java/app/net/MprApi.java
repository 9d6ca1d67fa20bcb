/*
 * Single Retrofit suspend-style GET returning MprData, with no per-call timeout or extra headers.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.MprData;
import kotlin.coroutines.Continuation;

public interface MprApi {

    @retrofit2.http.GET("/api/app/mpr/")
    Object fetchMpr(Continuation<? super BaseResponse<MprData>> cont);
}
