/*
 * Retrofit suspend endpoints for authentication: asking the server to send an SMS or an email,
 * logging in by SMS, email, password or OAuth, refreshing the token and logging out. Each result
 * comes back through the Continuation as a BaseResponse. The four login calls and the refresh call
 * return LoginResponseData; the send and logout calls return untyped data.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.EmailLoginRequest;
import com.talvedor.felix.bean.LoginResponseData;
import com.talvedor.felix.bean.LogoutRequest;
import com.talvedor.felix.bean.OauthRequest;
import com.talvedor.felix.bean.PasswdLoginRequest;
import com.talvedor.felix.bean.RefreshTokenRequest;
import com.talvedor.felix.bean.SendEmailRequest;
import com.talvedor.felix.bean.SendSmsRequest;
import com.talvedor.felix.bean.SmsLoginRequest;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthApi {
	/**
	 * Every endpoint in this interface except logout carries the noAuth header.
	 */
	@POST("api/sms/send/")
	@Headers("noAuth:yes")
	Object sendSms(@Body SendSmsRequest sendSmsRequest, Continuation<? super BaseResponse<Object>> continuation);

	@POST("api/email/send/")
	@Headers("noAuth:yes")
	Object sendEmail(@Body SendEmailRequest sendEmailRequest, Continuation<? super BaseResponse<Object>> continuation);

	@POST("api/sms/login/")
	@Headers("noAuth:yes")
	Object loginBySms(@Body SmsLoginRequest smsLoginRequest, Continuation<? super BaseResponse<LoginResponseData>> continuation);

	@POST("api/email/login/")
	@Headers("noAuth:yes")
	Object loginByEmail(@Body EmailLoginRequest emailLoginRequest, Continuation<? super BaseResponse<LoginResponseData>> continuation);

	/**
	 * Password login posts to the bare token path, while OAuth, refresh and logout use sub-paths
	 * of it.
	 */
	@POST("api/token/")
	@Headers("noAuth:yes")
	Object loginByPassword(@Body PasswdLoginRequest passwdLoginRequest, Continuation<? super BaseResponse<LoginResponseData>> continuation);

	@POST("api/token/oauth/")
	@Headers("noAuth:yes")
	Object loginByOauth(@Body OauthRequest oauthRequest, Continuation<? super BaseResponse<LoginResponseData>> continuation);

	@POST("api/token/refresh/")
	@Headers("noAuth:yes")
	Object refreshToken(@Body RefreshTokenRequest refreshTokenRequest, Continuation<? super BaseResponse<LoginResponseData>> continuation);

	@POST("api/token/logout/")
	Object logout(@Body LogoutRequest logoutRequest, Continuation<? super BaseResponse<Object>> continuation);
}
