/*
 * DataReader over a plain InputStream that provides bulk reads, unsigned one-byte and two-byte
 * reads, and skips. End of stream is signalled by EndOfStreamException wherever a value cannot be
 * produced.
 */
package app.decode;

import app.transform.DataReader;
import app.transform.EndOfStreamException;

import java.io.IOException;
import java.io.InputStream;

public final class StreamDataReader implements DataReader {
    public final InputStream stream;

    public StreamDataReader(InputStream inputStream) {
        this.stream = inputStream;
    }

    @Override // app.transform.DataReader
    public final int read(byte[] buffer, int length) throws IOException {
        // Loops because one InputStream.read may return fewer bytes than asked. With length 10 and
        // 4 bytes left, the first call returns 4 and the next call throws. A length of 0 returns 0
        // without reading the stream.
        int total = 0;
        int count = 0;
        while (total < length && (count = this.stream.read(buffer, total, length - total)) != -1) {
            total += count;
        }
        if (total == 0 && count == -1) {
            throw new EndOfStreamException();
        }
        return total;
    }

    @Override // app.transform.DataReader
    public final short readUInt8() throws IOException {
        // InputStream.read yields 0 to 255 or -1, so the returned short always lies in 0..255.
        int read = this.stream.read();
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfStreamException();
    }

    @Override // app.transform.DataReader
    public final int readUInt16() throws IOException {
        // Java evaluates the left operand first, so the first byte is the high one: 0x12 then 0x34
        // gives 0x1234.
        return (readUInt8() << 8) | readUInt8();
    }

    @Override // app.transform.DataReader
    public final long skip(long count) throws IOException {
        // A negative count skips nothing and reports 0.
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            long skip = this.stream.skip(remaining);
            if (skip <= 0) {
                // skip() made no progress, so fall back to reading a single byte
                if (this.stream.read() == -1) {
                    break;
                }
                remaining--;
            } else {
                remaining -= skip;
            }
        }
        // Returns the bytes actually skipped: skip(100) on a stream with 30 bytes left ends with
        // remaining at 70 and returns 30.
        return count - remaining;
    }
}
