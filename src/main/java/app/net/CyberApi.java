/*
 * Retrofit suspend endpoints for a ping and pong exchange with the server and for uploading
 * closed-loop and BLE statistics. Only ping has typed response data; the others return untyped
 * data in BaseResponse.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.BleStatRequest;
import com.talvedor.felix.bean.ClosedLoopStatRequest;
import com.talvedor.felix.bean.PingResponseData;
import com.talvedor.felix.bean.PongRequest;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CyberApi {
	/**
	 * Only ping is a GET; pong and both reports POST JSON bodies.
	 */
	@GET("api/cyber/ping/")
	Object ping(@Query("t") long time, Continuation<? super BaseResponse<PingResponseData>> continuation);

	@POST("api/cyber/pong/")
	Object pong(@Body PongRequest pongRequest, Continuation<? super BaseResponse<Object>> continuation);

	/**
	 * Closed-loop reports use the versioned v1 path, and BLE reports do not.
	 */
	@POST("api/cyber/v1/report/")
	Object reportClosedLoopStats(@Body ClosedLoopStatRequest closedLoopStatRequest, Continuation<? super BaseResponse<Object>> continuation);

	@POST("api/ble/report/")
	Object reportBleStats(@Body BleStatRequest bleStatRequest, Continuation<? super BaseResponse<Object>> continuation);
}
