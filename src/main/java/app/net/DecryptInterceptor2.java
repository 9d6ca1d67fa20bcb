package app.net;

import d8.c0_2;
import d8.e0_2;

import app.crypto.CryptoUtils;
import app.base.KeyManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Replaces the body of requests marked with a "Decrypted" or "DecryptedGzip" header by its encrypted form and adds the "salt" header. */
public final class DecryptInterceptor2 implements d8.r {

    public static final DecryptInterceptor2 INSTANCE = new DecryptInterceptor2();

    @Override
    public e0_2 a(h8.f_2 chain) {
        d8.a0_2 request = chain.e;
        // Either header triggers the rewrite; "Decrypted" then decides below whether the
        // ciphertext goes out as Base64 text or as raw bytes.
        boolean shouldDecrypt = request.a("Decrypted") != null
                || request.a("DecryptedGzip") != null;

        if (shouldDecrypt) {
            n8.g_2 buffer = new n8.g_2();
            // A marked request is expected to carry a body, and the whole body is read into memory
            // before it is encrypted.
            c0_2 requestBody = request.d;
            x4.a_2.p(requestBody);
            requestBody.d(buffer);
            byte[] rawBytes = buffer.N();

            KeyManager keyManager = KeyManager.INSTANCE;
            // A session key is derived for every request from the stored key and IV; its first
            // part is sent as the "salt" header and its second is the AES key.
            a7.e_2 derivedKeys = CryptoUtils.deriveSessionKey(keyManager.getKey(), keyManager.getIv());
            byte[] encryptedBytes = CryptoUtils.aesEncryptPkcs7(rawBytes, (byte[]) derivedKeys.b);
            d8.s_2 mediaType = requestBody.b();

            d8.b0_2 modifiedBody;
            if (request.a("Decrypted") != null) {
                String base64 = CryptoUtils.base64Encode(encryptedBytes);
                Charset charset = StandardCharsets.UTF_8;
                if (mediaType != null) {
                    Charset parsed = null;
                    try {
                        if (mediaType.c != null) {
                            parsed = Charset.forName(mediaType.c);
                        }
                    } catch (IllegalArgumentException ignored) { }
                    charset = parsed;
                    // Charset.forName throws for unknown names, leaving parsed null; a missing or
                    // unknown charset falls back to UTF-8, and "; charset=utf-8" is appended to
                    // the content type.
                    if (parsed == null) {
                        charset = StandardCharsets.UTF_8;
                        String fallback = mediaType + "; charset=utf-8";
                        d8.s_2 fallbackType = null;
                        try { fallbackType = d8.s_2.a(fallback); } catch (IllegalArgumentException ignored) { }
                        // If the amended content type cannot be parsed, the body goes out with a
                        // null content type.
                        mediaType = fallbackType;
                    }
                }
                byte[] bytes = base64.getBytes(charset);
                modifiedBody = c0_2.c(mediaType, bytes);
            } else {
                modifiedBody = c0_2.c(mediaType, encryptedBytes);
            }

            // The salt travels on the same request as the ciphertext it was derived for, and a new
            // one is made on every call.
            s4.d_2 builder = new s4.d_2(request);
            ((i2.h_2) builder.c).f("salt", (String) derivedKeys.a);
            builder.c(request.b, modifiedBody);
            request = builder.a();
        }
        return chain.a(request);
    }
}
