package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.MprData;

public interface MprApi {

    /**
     * Has no Timeout annotation, so BaseUrlInterceptor changes no timeout for this call.
     */
    @retrofit2.http.GET("/api/app/mpr/")
    Object fetchMpr(d7.d_2<? super BaseResponse<MprData>> cont);
}
