package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.MprData;
import kotlin.coroutines.Continuation;

public interface MprApi {

    /**
     * Has no Timeout annotation, so BaseUrlInterceptor changes no timeout for this call.
     */
    @v8.f_2("/api/app/mpr/")
    Object fetchMpr(Continuation<? super BaseResponse<MprData>> cont);
}
