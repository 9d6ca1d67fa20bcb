/*
 * Retrofit suspend endpoints for the token handshake. Two identical POSTs send and receive a
 * TokenHandShake, and a GET passes message and salt as query parameters and gets untyped data
 * back.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.TokenHandShake;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HandshakeApi {
	@POST("api/token/handshake/")
	Object postHandshake(@Body TokenHandShake tokenHandShake, Continuation<? super BaseResponse<TokenHandShake>> continuation);

	/** postHandshake under the name most callers use. */
	@POST("api/token/handshake/")
	Object handshake(@Body TokenHandShake tokenHandShake, Continuation<? super BaseResponse<TokenHandShake>> continuation);

	@GET("api/token/handshake/")
	Object getHandshake(@Query("message") String message, @Query("salt") String salt, Continuation<? super BaseResponse<Object>> continuation);
}
