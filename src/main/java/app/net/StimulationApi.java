/*
 * Declares the stimulation calls. logMessage posts a LoggingRequest as JSON. Both run methods
 * declare Content-Encoding: gzip, so GzipRequestInterceptor compresses their bodies, and both pass
 * the caller's salt as a header. V1 sends application/json and returns StimRespData, while V2
 * declares application/gzip-json and returns a String. Setting Accept-Encoding explicitly stops
 * OkHttp from decompressing responses on its own.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.LoggingRequest;
import com.talvedor.felix.bean.RunStimulationRequestV1;
import com.talvedor.felix.bean.RunStimulationRequestV2;
import com.talvedor.felix.bean.StimRespData;
import kotlin.coroutines.Continuation;

public interface StimulationApi {

    @retrofit2.http.Headers("Content-Type: application/json")
    @retrofit2.http.POST("/api/hydroponics/log_message_from_app/")
    Object logMessage(@retrofit2.http.Body LoggingRequest body,
                      Continuation<? super BaseResponse<Object>> cont);

    @retrofit2.http.Headers({"Content-Type: application/json", "Content-Encoding: gzip", "Accept-Encoding: gzip"})
    @retrofit2.http.POST("/api/hydroponics/v1/run_stimulation_optimization_v2_lite/")
    Object runStimulationV1(@retrofit2.http.Body RunStimulationRequestV1 body,
                             @retrofit2.http.Header("salt") String salt,
                             Continuation<? super BaseResponse<StimRespData>> cont);

    @retrofit2.http.Headers({"Content-Type: application/gzip-json", "Content-Encoding: gzip", "Accept-Encoding: gzip"})
    @retrofit2.http.POST("/api/hydroponics/v2/run_stimulation_optimization_v2_lite/")
    Object runStimulationV2(@retrofit2.http.Body RunStimulationRequestV2 body,
                             @retrofit2.http.Header("salt") String salt,
                             Continuation<? super BaseResponse<String>> cont);
}
