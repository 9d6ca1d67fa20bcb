/*
 * Declares two Retrofit suspend-style calls: checkRegister posts a CheckRegisterRequest with an
 * explicit JSON content type, and fetchFirmware sends platform, version and the sham flag as query
 * parameters. Retrofit writes the flag as "true" or "false". Neither method has a @Timeout, so the
 * client's default applies.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.CheckRegisterRequest;
import com.talvedor.felix.bean.FirmwareData;
import kotlin.coroutines.Continuation;

public interface DeviceRegisterApi {

    @retrofit2.http.Headers("Content-Type: application/json")
    @retrofit2.http.POST("/api/devices/check_register/")
    Object checkRegister(@retrofit2.http.Body CheckRegisterRequest body,
                         Continuation<? super BaseResponse<Object>> cont);

    @retrofit2.http.GET("/api/devices/firmware/")
    Object fetchFirmware(@retrofit2.http.Query("platform") String platform,
                         @retrofit2.http.Query("version") String version,
                         @retrofit2.http.Query("sham") boolean sham,
                         Continuation<? super BaseResponse<FirmwareData>> cont);
}
