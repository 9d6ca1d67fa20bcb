package app.decode;

import java.security.MessageDigest;

/**
 * Writes an option's key bytes and value into a MessageDigest; Options.updateDigest calls it once
 * per stored entry.
 */
public interface Updater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
