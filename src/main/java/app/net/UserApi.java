/*
 * Retrofit suspend endpoints for the user account: profile info, configuration by category, device
 * calibration and monitor settings, and notifications. Each result comes back through the
 * Continuation as a BaseResponse. The two GETs carrying an EncryptedDataClass header have their
 * encrypted data replaced by DecryptInterceptor with a decrypted CalibrationData or
 * CalibrationBound bean before Retrofit converts it.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.CalibrationBound;
import com.talvedor.felix.bean.CalibrationData;
import com.talvedor.felix.bean.ConfigData;
import com.talvedor.felix.bean.ConfigPostData;
import com.talvedor.felix.bean.NotificationReadRequest;
import com.talvedor.felix.bean.NotificationRespData;
import com.talvedor.felix.bean.PostStimSettings;
import com.talvedor.felix.bean.UserInfo;
import com.talvedor.felix.bean.UserInfoM;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
	/**
	 * Profile info is read by GET and updated by POST on the same path; the update sends UserInfoM
	 * and gets untyped data back.
	 */
	@GET("api/user/info/")
	Object getUserInfo(Continuation<? super BaseResponse<UserInfo>> continuation);

	@POST("api/user/info/")
	Object updateUserInfo(@Body UserInfoM userInfoM, Continuation<? super BaseResponse<Object>> continuation);

	@GET("api/user/config/")
	Object getConfig(@Query("category") String category, Continuation<? super BaseResponse<ConfigData>> continuation);

	/**
	 * Posting config returns ConfigData, the same type getConfig returns.
	 */
	@POST("api/user/config/")
	Object postConfig(@Body ConfigPostData configPostData, Continuation<? super BaseResponse<ConfigData>> continuation);

	/**
	 * This is the unversioned calibration read, without the decrypt header, so its data is
	 * converted exactly as the server sends it.
	 */
	@GET("api/user/device_calibration/")
	Object getDeviceCalibration(@Query("data_type") String dataType, Continuation<? super BaseResponse<CalibrationData>> continuation);

	/**
	 * The header value must be a simple class name in com.talvedor.felix.bean, or the interceptor's
	 * class lookup throws.
	 */
	@GET("api/user/v1/device_calibration/")
	@Headers("EncryptedDataClass: CalibrationData")
	Object getEncryptedCalibration(@Query("data_type") String dataType, Continuation<? super BaseResponse<CalibrationData>> continuation);

	/**
	 * Uploads go to the same v1 path as the encrypted read but carry a Decrypted header instead.
	 */
	@POST("api/user/v1/device_calibration/")
	@Headers("Decrypted: true")
	Object uploadCalibration(@Body CalibrationData calibrationData, Continuation<? super BaseResponse<Object>> continuation);

	/**
	 * Takes a ficr_id besides the data type, and its data is decrypted into CalibrationBound.
	 */
	@GET("api/user/v1/device_calibration_bound/")
	@Headers("EncryptedDataClass: CalibrationBound")
	Object getCalibrationBound(@Query("ficr_id") String ficrId, @Query("data_type") String dataType, Continuation<? super BaseResponse<CalibrationBound>> continuation);

	@POST("api/user/v1/device_calibration_monitor/")
	@Headers("Decrypted: true")
	Object uploadMonitorSettings(@Body PostStimSettings postStimSettings, Continuation<? super BaseResponse<Object>> continuation);

	/**
	 * Notifications are filtered by language and category, and marking them read posts to the same
	 * path.
	 */
	@GET("api/user/v1/notification/")
	Object getNotifications(@Query("lang") String lang, @Query("category") String category, Continuation<? super BaseResponse<NotificationRespData>> continuation);

	@POST("api/user/v1/notification/")
	Object markNotificationRead(@Body NotificationReadRequest notificationReadRequest, Continuation<? super BaseResponse<Object>> continuation);
}
