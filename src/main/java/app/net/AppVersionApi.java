/*
 * Retrofit suspend endpoint that sends the app version and platform as query parameters and
 * receives AppData inside a BaseResponse.
 */
package app.net;

import com.talvedor.felix.bean.AppData;
import com.talvedor.felix.bean.BaseResponse;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppVersionApi {
	@GET("api/app/version/")
	Object getLatestVersion(@Query("version") String version, @Query("platform") String platform, Continuation<? super BaseResponse<AppData>> continuation);
}
