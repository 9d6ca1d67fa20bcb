/*
 * Compresses the body of requests whose Content-Encoding header matches gzip, such as the
 * StimulationApi run calls, before the chain continues. The compressed bytes are produced once
 * into a Buffer and wrapped as a RequestBodyWrapper of kind 0. The request therefore carries a
 * known content length and can be written again on retry.
 */
package app.net;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

/** Gzip-compresses the body of requests that carry a "Content-Encoding: gzip" header. */
public final class GzipRequestInterceptor implements okhttp3.Interceptor {

    public static final GzipRequestInterceptor INSTANCE = new GzipRequestInterceptor();

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        x4.a_2.q("request(...)", request);

        RequestBody body = request.body();
        if (body != null && x4.a_2.a(request.header("Content-Encoding"), "gzip")) {
            okhttp3.Request.Builder builder = request.newBuilder();
            builder.header("Content-Encoding", "gzip");

            GzipRequestBody gzipBody = new GzipRequestBody(body);
            okio.Buffer buffer = new okio.Buffer();
            gzipBody.writeTo(buffer);
            // Kind 0 reports the buffer's size as the length and writes a snapshot, so repeated
            // writes send the same bytes. The content type comes from gzipBody, which is the
            // original body's.
            RequestBodyWrapper wrapper = new RequestBodyWrapper(gzipBody, 0, buffer);
            builder.method(request.method(), wrapper);
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
