package app.net;

import d8.c0_2;

import java.util.logging.Logger;

/** Wraps a RequestBody so that it is gzip-compressed when written. */
public final class GzipRequestBody extends c0_2 {

    public final c0_2 body;

    public GzipRequestBody(c0_2 body) {
        this.body = body;
    }

    @Override
    public long a() {
        // The compressed size is unknown before writing, so -1 is reported as the length.
        return -1L;
    }

    @Override
    public d8.s_2 b() {
        return body.b();
    }

    @Override
    public void d(n8.h_2 sink) {
        n8.m_2 gzip = new n8.m_2(sink);
        Logger logger = n8.p_2.a;
        n8.r buffered = new n8.r(gzip);
        body.d(buffered);
        buffered.close();
    }
}
