/*
 * Sends every request to the host of the current environment rather than the request's own host,
 * keeping only its encoded path and query, and runs it on the OkHttpClient held by ServiceLocator.
 * If the Retrofit method behind the request carries @Timeout, that limit goes on the returned
 * call, so the DeviceAuthApi calls stop after 4000 ms.
 */
package app.net;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;

/** Routes requests to the proper host based on current environment, applies per-method timeouts. */
public final class BaseUrlInterceptor implements okhttp3.Call.Factory {

    @Override
    public okhttp3.Call newCall(okhttp3.Request request) {
        StringBuilder urlBuilder = new StringBuilder();

        Map serverUrls = ServerUrls.SERVER_URLS;
        ObserveStateJob current = ServerUrls.DEFAULT_ENV;
        String base;
        // DEV takes the staging host directly. Any other environment is looked up in SERVER_URLS,
        // and the region-a host is used when the map has no entry.
        if (current == ObserveStateJob.DEV) {
            base = "https://staging.example";
        } else {
            base = (String) ServerUrls.SERVER_URLS.get(current);
            if (base == null) base = "https://region-a.example";
        }
        // The setting felix.server (e.g. http://127.0.0.1:8080) points every call at another server.
        base = System.getProperty("felix.server", base);
        urlBuilder.append(base);

        okhttp3.HttpUrl url = request.url();
        urlBuilder.append(url.encodedPath());
        String query = url.encodedQuery();
        if (!TextUtils.isEmpty(query)) {
            urlBuilder.append("?" + query);
        }

        String absoluteUrl = urlBuilder.toString();
        // HttpUrl.get throws IllegalArgumentException when the joined string is not a valid http
        // or https URL, for example a malformed felix.server value.
        okhttp3.HttpUrl newUrl = okhttp3.HttpUrl.get(absoluteUrl);

        Object rawClient = ServiceLocator.httpClient.getValue();
        x4.a_2.q("getValue(...)", rawClient);
        okhttp3.OkHttpClient httpClient = (okhttp3.OkHttpClient) rawClient;

        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(newUrl);
        okhttp3.Request newRequest = requestBuilder.build();

        okhttp3.Call call = httpClient.newCall(newRequest);

        // Retrofit tags each request with the Invocation of the interface method that built it.
        // Requests built elsewhere have no tag and keep the client's default timeout.
        retrofit2.Invocation invocation = request.tag(retrofit2.Invocation.class);
        if (invocation != null) {
            Method method = invocation.method();
            if (method != null) {
                Timeout timeoutAnnotation = method.getAnnotation(Timeout.class);
                if (timeoutAnnotation != null) {
                    call.timeout().timeout(timeoutAnnotation.value(), timeoutAnnotation.unit());
                }
            }
        }
        return call;
    }
}
