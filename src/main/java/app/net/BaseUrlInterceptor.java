package app.net;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;

/** Routes requests to the proper host based on current environment, applies per-method timeouts. */
public final class BaseUrlInterceptor implements d8.e_2 {

    @Override
    public d8.z_2 a(d8.a0_2 request) {
        StringBuilder urlBuilder = new StringBuilder();

        Map serverUrls = ServerUrls.SERVER_URLS;
        ObserveStateJob current = ServerUrls.DEFAULT_ENV;
        String base;
        // DEV always uses the staging host; other environments are looked up, and a missing entry
        // falls back to the region-a host.
        if (current == ObserveStateJob.DEV) {
            base = "https://staging.example";
        } else {
            base = (String) ServerUrls.SERVER_URLS.get(current);
            if (base == null) base = "https://region-a.example";
        }
        urlBuilder.append(base);

        d8.q_2 url = request.a;
        urlBuilder.append(url.f());
        String query = url.h();
        // The query is appended only when it is non-empty, so no bare "?" is left on the URL.
        if (!TextUtils.isEmpty(query)) {
            urlBuilder.append("?" + query);
        }

        String absoluteUrl = urlBuilder.toString();
        d8.p_2 httpUrlBuilder = new d8.p_2();
        httpUrlBuilder.b(null, absoluteUrl);
        d8.q_2 newUrl = httpUrlBuilder.a();

        Object rawClient = ServiceLocator.httpClient.getValue();
        x4.a_2.q("getValue(...)", rawClient);
        d8.w_2 httpClient = (d8.w_2) rawClient;

        s4.d_2 requestBuilder = new s4.d_2(request);
        requestBuilder.f(newUrl);
        d8.a0_2 newRequest = requestBuilder.a();

        // A fresh call is built on the shared client around the rewritten request.
        d8.z_2 call = new d8.z_2(httpClient, newRequest, false);
        call.b = new g8.j_2(httpClient, call);

        // The per-call Timeout comes from the annotation on the invoked interface method; calls
        // without one keep the client's settings.
        t8.u_2 invocation = (t8.u_2) t8.u_2.class.cast(request.e.get(t8.u_2.class));
        if (invocation != null) {
            Method method = invocation.a;
            if (method != null) {
                Timeout timeoutAnnotation = method.getAnnotation(Timeout.class);
                if (timeoutAnnotation != null) {
                    call.b.e.g(timeoutAnnotation.value(), timeoutAnnotation.unit());
                }
            }
        }
        return call;
    }
}
