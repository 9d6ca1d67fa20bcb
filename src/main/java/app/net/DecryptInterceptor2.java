/*
 * Encrypts request bodies, despite the header names, for requests marked "Decrypted" or
 * "DecryptedGzip". The body is written fully into memory and a pair is derived from the KeyManager
 * key and IV: its byte-array half is the AES key and its string half goes out as the salt header.
 * "Decrypted" bodies are sent as Base64 text of the ciphertext, and "DecryptedGzip" bodies as the
 * raw ciphertext. Unmarked requests pass through untouched.
 */
package app.net;

import okhttp3.RequestBody;
import okhttp3.Response;

import app.crypto.CryptoUtils;
import app.base.KeyManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Replaces the body of requests marked with a "Decrypted" or "DecryptedGzip" header by its encrypted form and adds the "salt" header. */
public final class DecryptInterceptor2 implements okhttp3.Interceptor {

    public static final DecryptInterceptor2 INSTANCE = new DecryptInterceptor2();

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        boolean shouldDecrypt = request.header("Decrypted") != null
                || request.header("DecryptedGzip") != null;

        if (shouldDecrypt) {
            okio.Buffer buffer = new okio.Buffer();
            RequestBody requestBody = request.body();
            // A marked request must have a body; body() is null for bodiless requests such as a
            // GET.
            x4.a_2.p(requestBody);
            requestBody.writeTo(buffer);
            byte[] rawBytes = buffer.readByteArray();

            KeyManager keyManager = KeyManager.INSTANCE;
            a7.e_2 derivedKeys = CryptoUtils.deriveSessionKey(keyManager.getKey(), keyManager.getIv());
            byte[] encryptedBytes = CryptoUtils.aesEncryptPkcs7(rawBytes, (byte[]) derivedKeys.b);
            okhttp3.MediaType mediaType = requestBody.contentType();

            RequestBody modifiedBody;
            // When both markers are present, "Decrypted" wins and the body becomes Base64 text.
            if (request.header("Decrypted") != null) {
                String base64 = CryptoUtils.base64Encode(encryptedBytes);
                Charset charset = StandardCharsets.UTF_8;
                // The Base64 text is encoded in the charset the media type declares. Without one,
                // UTF-8 is used and the type is rewritten, so application/json becomes
                // application/json; charset=utf-8. If that string fails to parse, mediaType ends
                // up null and the body goes out with no content type.
                if (mediaType != null) {
                    Charset parsed = null;
                    try {
                        if (mediaType.charset() != null) {
                            parsed = mediaType.charset();
                        }
                    } catch (IllegalArgumentException ignored) { }
                    charset = parsed;
                    if (parsed == null) {
                        charset = StandardCharsets.UTF_8;
                        String fallback = mediaType + "; charset=utf-8";
                        okhttp3.MediaType fallbackType = null;
                        try { fallbackType = okhttp3.MediaType.get(fallback); } catch (IllegalArgumentException ignored) { }
                        mediaType = fallbackType;
                    }
                }
                byte[] bytes = base64.getBytes(charset);
                modifiedBody = RequestBody.create(mediaType, bytes);
            } else {
                modifiedBody = RequestBody.create(mediaType, encryptedBytes);
            }

            okhttp3.Request.Builder builder = request.newBuilder();
            // header() replaces any salt header already on the request, such as the one
            // StimulationApi passes as a parameter.
            builder.header("salt", (String) derivedKeys.a);
            // The original HTTP method is kept; only the body changes.
            builder.method(request.method(), modifiedBody);
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
