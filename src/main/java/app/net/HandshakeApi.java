package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.TokenHandShake;

import kotlin.coroutines.Continuation;
import app.http.Body;
import app.http.GET;
import app.http.POST;
import app.http.Query;

/**
 * One path serves both: POST sends a TokenHandShake and gets one back, and GET passes the message
 * and salt as query parameters.
 */
public interface HandshakeApi {
	@POST("api/token/handshake/")
	Object postHandshake(@Body TokenHandShake tokenHandShake, Continuation<? super BaseResponse<TokenHandShake>> continuation);

	@GET("api/token/handshake/")
	Object getHandshake(@Query("message") String message, @Query("salt") String salt, Continuation<? super BaseResponse<Object>> continuation);
}
