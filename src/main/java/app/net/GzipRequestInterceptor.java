package app.net;

import d8.c0_2;
import d8.e0_2;

/** Gzip-compresses the body of requests that carry a "Content-Encoding: gzip" header. */
public final class GzipRequestInterceptor implements d8.r {

    public static final GzipRequestInterceptor INSTANCE = new GzipRequestInterceptor();

    @Override
    public e0_2 a(h8.f_2 chain) {
        d8.a0_2 request = chain.e;
        x4.a_2.q("request(...)", request);

        c0_2 body = request.d;
        // Only requests that have a body and a Content-Encoding of exactly "gzip" are changed; all
        // others pass through untouched.
        if (body != null && x4.a_2.a(request.a("Content-Encoding"), "gzip")) {
            s4.d_2 builder = new s4.d_2(request);
            ((i2.h_2) builder.c).f("Content-Encoding", "gzip");

            GzipRequestBody gzipBody = new GzipRequestBody(body);
            // The body is compressed into memory now so that the wrapper can report an exact
            // length instead of -1.
            n8.g_2 buffer = new n8.g_2();
            gzipBody.d(buffer);
            RequestBodyWrapper wrapper = new RequestBodyWrapper(gzipBody, 0, buffer);
            builder.c(request.b, wrapper);
            request = builder.a();
        }
        return chain.a(request);
    }
}
