package app.net;

import d8.c0_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

/** Generic wrapper for request body with a known content type/bytes/file. */
public final class RequestBodyWrapper extends c0_2 {

    public final int kind;   // 0 = Buffer, 1 = ByteString, 2 = File, else RequestBody
    public final Object source;
    public final Object payload;

    /** Construction for primary kinds. */
    public RequestBodyWrapper(Object source, int kind, Object payload) {
        // For kind 0, source is the wrapped body and payload holds its bytes; for kinds 1 and 2,
        // source is the content type.
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    /** Wraps another body under the given content type. */
    public RequestBodyWrapper(c0_2 inner, d8.s_2 contentType) {
        // Kind 3 falls to the default branches, so length and writing come from inner and the
        // content type comes from contentType.
        this.kind = 3;
        this.source = inner;
        this.payload = contentType;
    }

    @Override
    public long a() {
        switch (kind) {
            case 0: return ((n8.g_2) payload).b;
            case 1: return ((n8.j_2) payload).j();
            // The file length is read at call time, so a file that changes before writing can make
            // the length and the body disagree.
            case 2: return ((File) payload).length();
            default: return ((c0_2) source).a();
        }
    }

    @Override
    public d8.s_2 b() {
        switch (kind) {
            case 0:
                return ((c0_2) source).b();
            case 1:
            case 2:
                return (d8.s_2) source;
            default:
                return (d8.s_2) payload;
        }
    }

    @Override
    public void d(n8.h_2 sink) {
        try {
            switch (kind) {
                case 0:
                    sink.b0(((n8.g_2) payload).j0());
                    break;
                case 1:
                    sink.b0((n8.j_2) payload);
                    break;
                case 2:
                    File file = (File) payload;
                    Logger logger = n8.p_2.a;
                    // A null file fails with IllegalArgumentException before any stream is opened.
                    if (file == null) {
                        throw new IllegalArgumentException("file == null");
                    }
                    FileInputStream fis = new FileInputStream(file);
                    n8.z_2 timeout = new n8.z_2();
                    // try-with-resources closes the source, and the file stream with it, even when
                    // writing fails.
                    try (n8.b_2 src = new n8.b_2(fis, timeout)) {
                        sink.A(src);
                    }
                    break;
                default:
                    ((c0_2) source).d(sink);
                    break;
            }
        } catch (Throwable t) {
            // Checked exceptions such as FileNotFoundException pass through unchanged even though
            // d declares none.
            throw sneakyThrow(t);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
