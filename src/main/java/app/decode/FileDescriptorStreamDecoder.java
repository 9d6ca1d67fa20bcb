/*
 * Runs a StreamCallback over a stream opened on the file descriptor reached through the n_2
 * source's b(), buffered by an ArrayPoolInputStream that draws on the shared ArrayPool. The
 * callback's int becomes the result. Whether the callback returns or throws, the wrapper is
 * released and b() is called once more before control leaves.
 */
package app.decode;

import app.pool.ArrayPool;
import app.transform.ArrayPoolInputStream;

import com.bumptech.glide.load.data.n_2;

import java.io.FileInputStream;
import java.io.IOException;

public final class FileDescriptorStreamDecoder implements StreamParser {
    public final ArrayPool pool;
    public final n_2 fetcher;

    public FileDescriptorStreamDecoder(n_2 fileDescriptorSource, ArrayPool arrayPool) {
        this.fetcher = fileDescriptorSource;
        this.pool = arrayPool;
    }

    @Override // app.decode.StreamParser
    public final int parse(StreamCallback callback) throws IOException {
        ArrayPool arrayPool = this.pool;
        n_2 fetcher = this.fetcher;
        ArrayPoolInputStream inputStream = null;
        int result;
        try {
            inputStream = new ArrayPoolInputStream(new FileInputStream(fetcher.b().getFileDescriptor()), arrayPool);
            result = callback.readValue(inputStream, arrayPool);
        } catch (Throwable th) {
            // A null here means the FileInputStream or its wrapper failed to open, so there is
            // nothing to release.
            if (inputStream != null) {
                inputStream.release();
            }
            // The descriptor is fetched again once parsing ends, on both paths
            fetcher.b();
            throw th;
        }
        // This is only reached when readValue returned normally, so inputStream is set. It is
        // released before b(), in the same order as the catch path.
        inputStream.release();
        fetcher.b();
        return result;
    }
}
