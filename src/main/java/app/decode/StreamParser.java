package app.decode;

import java.io.IOException;

/**
 * Single-method contract that hands a StreamCallback a stream and returns the int it reads;
 * FileDescriptorStreamDecoder implements it.
 */
public interface StreamParser {
    int parse(StreamCallback callback) throws IOException;
}
