package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.LoggingRequest;
import com.talvedor.felix.bean.RunStimulationRequestV1;
import com.talvedor.felix.bean.RunStimulationRequestV2;
import com.talvedor.felix.bean.StimRespData;
import kotlin.coroutines.Continuation;

public interface StimulationApi {

    @v8.k_2("Content-Type: application/json")
    @v8.o_2("/api/hydroponics/log_message_from_app/")
    Object logMessage(@v8.a_2 LoggingRequest body,
                      Continuation<? super BaseResponse<Object>> cont);

    /**
     * The "Content-Encoding: gzip" header makes GzipRequestInterceptor compress this body before
     * it is sent.
     */
    @v8.k_2({"Content-Type: application/json", "Content-Encoding: gzip", "Accept-Encoding: gzip"})
    @v8.o_2("/api/hydroponics/v1/run_stimulation_optimization_v2_lite/")
    Object runStimulationV1(@v8.a_2 RunStimulationRequestV1 body,
                             @v8.i_2("salt") String salt,
                             Continuation<? super BaseResponse<StimRespData>> cont);

    /**
     * V2 differs from V1 in its "application/gzip-json" content type and in a String result
     * instead of StimRespData.
     */
    @v8.k_2({"Content-Type: application/gzip-json", "Content-Encoding: gzip", "Accept-Encoding: gzip"})
    @v8.o_2("/api/hydroponics/v2/run_stimulation_optimization_v2_lite/")
    Object runStimulationV2(@v8.a_2 RunStimulationRequestV2 body,
                             @v8.i_2("salt") String salt,
                             Continuation<? super BaseResponse<String>> cont);
}
