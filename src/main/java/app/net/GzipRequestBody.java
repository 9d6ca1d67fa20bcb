/*
 * Compresses another body's bytes as they are written, reporting that body's content type
 * unchanged.
 */
package app.net;

import java.io.IOException;

import okhttp3.RequestBody;

/** Wraps a RequestBody so that it is gzip-compressed when written. */
public final class GzipRequestBody extends RequestBody {

    public final RequestBody body;

    public GzipRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public long contentLength() {
        // -1 marks the length as unknown, since the compressed size exists only after writing.
        return -1L;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        okio.GzipSink gzip = new okio.GzipSink(sink);
        okio.BufferedSink buffered = okio.Okio.buffer(gzip);
        body.writeTo(buffered);
        // Closing flushes the buffer and makes GzipSink write the gzip trailer. It also closes the
        // sink passed in.
        buffered.close();
    }
}
