/*
 * Contract for values that feed a MessageDigest and are compared with equals and hashCode. CHARSET
 * is UTF-8, which Options uses to turn option keys into bytes.
 */
package app.decode;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key2 {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override // java.lang.Object
    boolean equals(Object obj);

    @Override // java.lang.Object
    int hashCode();
}
