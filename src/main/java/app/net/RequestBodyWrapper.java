/*
 * One RequestBody class for four sources, chosen by kind: a filled Buffer, a ByteString, a File,
 * or another RequestBody given a new content type. contentLength, contentType and writeTo each
 * switch on kind and cast source and payload to matching types. The constructor arguments must
 * therefore fit the kind, or the mismatch surfaces later as ClassCastException.
 */
package app.net;

import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Generic wrapper for request body with a known content type/bytes/file. */
public final class RequestBodyWrapper extends RequestBody {

    public final int kind;   // 0 = Buffer, 1 = ByteString, 2 = File, else RequestBody
    public final Object source;
    public final Object payload;

    /** Construction for primary kinds. */
    public RequestBodyWrapper(Object source, int kind, Object payload) {
        // For kind 0, source must be a RequestBody, whose content type is used, and payload a
        // Buffer. For kinds 1 and 2, source is the MediaType and payload a ByteString or File.
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    /** Wraps another body under the given content type. */
    public RequestBodyWrapper(RequestBody inner, okhttp3.MediaType contentType) {
        // Kind 3 lands in every default branch: length and bytes come from the inner body, the
        // content type from the one given here.
        this.kind = 3;
        this.source = inner;
        this.payload = contentType;
    }

    @Override
    public long contentLength() throws IOException {
        switch (kind) {
            // Buffer.size counts unread bytes. writeTo copies a snapshot, so the length stays the
            // same across writes.
            case 0: return ((okio.Buffer) payload).size();
            case 1: return ((okio.ByteString) payload).size();
            // File.length() returns 0 for a missing file, while writeTo then fails with
            // FileNotFoundException.
            case 2: return ((File) payload).length();
            default: return ((RequestBody) source).contentLength();
        }
    }

    @Override
    public okhttp3.MediaType contentType() {
        switch (kind) {
            case 0:
                return ((RequestBody) source).contentType();
            case 1:
            case 2:
                return (okhttp3.MediaType) source;
            default:
                return (okhttp3.MediaType) payload;
        }
    }

    @Override
    public void writeTo(okio.BufferedSink sink) {
        try {
            switch (kind) {
                case 0:
                    // snapshot copies the buffered bytes without consuming them, so a retried
                    // request writes the same content.
                    sink.write(((okio.Buffer) payload).snapshot());
                    break;
                case 1:
                    sink.write((okio.ByteString) payload);
                    break;
                case 2:
                    File file = (File) payload;
                    if (file == null) {
                        throw new IllegalArgumentException("file == null");
                    }
                    FileInputStream fis = new FileInputStream(file);
                    // try-with-resources closes the okio source and with it the file stream, even
                    // when writeAll fails.
                    try (okio.Source src = okio.Okio.source(fis)) {
                        sink.writeAll(src);
                    }
                    break;
                default:
                    ((RequestBody) source).writeTo(sink);
                    break;
            }
        } catch (Throwable t) {
            // Checked exceptions such as FileNotFoundException pass through unchanged even though
            // writeTo declares none.
            throw sneakyThrow(t);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
