/*
 * Single-method contract that takes a data object, a target File and Options and returns a boolean
 * outcome.
 */
package app.decode;

import java.io.File;

public interface FileDecoder {
    boolean decode(Object data, File file, Options options);
}
