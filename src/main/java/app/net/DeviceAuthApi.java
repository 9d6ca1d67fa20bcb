/*
 * Declares three Retrofit suspend-style device-authentication calls, each taking a Continuation
 * and limited by @Timeout to 4000 ms, which BaseUrlInterceptor applies per call. fetchPairingKey
 * and postPairingKey share one path: the first is a GET with a ficr_id query, the second a POST
 * with a request body.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.EncryptionKeyData;
import com.talvedor.felix.bean.ParingKeyData;
import com.talvedor.felix.bean.PostParingKeyRequest;

import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;

public interface DeviceAuthApi {

    @Timeout(value = 4000, unit = TimeUnit.MILLISECONDS)
    @retrofit2.http.GET("/api/token/security/")
    Object fetchSecurityToken(Continuation<? super BaseResponse<EncryptionKeyData>> cont);

    @Timeout(value = 4000, unit = TimeUnit.MILLISECONDS)
    @retrofit2.http.GET("/api/devices/authentication/")
    Object fetchPairingKey(@retrofit2.http.Query("ficr_id") String ficrId,
                           Continuation<? super BaseResponse<ParingKeyData>> cont);

    @Timeout(value = 4000, unit = TimeUnit.MILLISECONDS)
    @retrofit2.http.POST("/api/devices/authentication/")
    Object postPairingKey(@retrofit2.http.Body PostParingKeyRequest body,
                          Continuation<? super BaseResponse<Object>> cont);
}
