/*
 * Adds client identity headers to every request. Unless the request is marked noAuth: yes, it also
 * adds a bearer token from KeyManager. After the response returns, a 401 status reports the sent
 * token to HttpHelpers.
 */
package app.net;

import android.os.Build;

import okhttp3.Response;

import app.base.KeyManager;

import java.io.IOException;
import java.util.Locale;

/** Adds standard headers (Authorization, platform, version, nonce, etc). */
public final class HeaderInterceptor implements okhttp3.Interceptor {

    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Request.Builder builder = request.newBuilder();

        String token = null;
        // For noAuth requests token stays null, so a 401 on such a request reports null as the
        // refused token.
        if (!x4.a_2.a(request.header("noAuth"), "yes")) {
            KeyManager keyManager = KeyManager.INSTANCE;
            token = KeyManager.getToken();
            String authValue = "Bearer " + token;
            builder.header("Authorization", authValue);
        }

        builder.header("platform", "Android");
        builder.header("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.header("package", "com.example.app");
        builder.header("version", "2.0.0.20");
        builder.header("model", Build.MODEL);
        builder.header("lang", Locale.getDefault().getLanguage());
        // The nonce is the current time in milliseconds, so two requests built within the same
        // millisecond carry the same nonce.
        builder.header("nonce", String.valueOf(System.currentTimeMillis()));

        // The noAuth marker only steers this interceptor and is removed before the request leaves.
        builder.removeHeader("noAuth");
        Response response = chain.proceed(builder.build());
        // The access token of a refused call tells refreshToken() whether the stored pair is newer than it.
        if (response.code() == 401) app.http.HttpHelpers.setRefusedToken(token);
        return response;
    }
}
