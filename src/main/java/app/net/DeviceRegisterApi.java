package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.CheckRegisterRequest;
import com.talvedor.felix.bean.FirmwareData;
import kotlin.coroutines.Continuation;

public interface DeviceRegisterApi {

    /**
     * Unlike the device auth calls, these carry no Timeout annotation, so BaseUrlInterceptor
     * changes no timeout for them.
     */
    @v8.k_2("Content-Type: application/json")
    @v8.o_2("/api/devices/check_register/")
    Object checkRegister(@v8.a_2 CheckRegisterRequest body,
                         Continuation<? super BaseResponse<Object>> cont);

    @v8.f_2("/api/devices/firmware/")
    Object fetchFirmware(@v8.t_2("platform") String platform,
                         @v8.t_2("version") String version,
                         @v8.t_2("sham") boolean sham,
                         Continuation<? super BaseResponse<FirmwareData>> cont);
}
