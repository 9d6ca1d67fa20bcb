/*
 * Gathers the app's byte-level crypto helpers: AES/CBC with an all-zero IV, Base64 with optional
 * 64-character line splitting, truncated digests and HMACs, and P-256 ECDH key agreement followed
 * by an HMAC-SHA256 extract-and-expand step. deriveSessionKey makes a random 15-character salt and
 * passes it to deriveKey, along with a PKCS#8 local private key and an X.509 server public key.
 * The salt and the 32-byte result come back together in a CacheLimit. The AES helpers return an
 * empty array on any exception, while key agreement, key generation and HMAC rethrow failures
 * unchecked through sneakyThrow. The later group of methods forwards to these helpers under other
 * names.
 */
package app.crypto;

import android.util.Base64;

import app.net.ServiceProvider;

import core.CacheLimit;
import core.LazyValue2;

import collections.ArrayUtils;
import collections.CollectionUtils;

import chunk.Chunker;

import ranges.IntRange;

import app.text.StringUtils;
import text.Utf8Charset;

import intrinsics.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

    /**
     * getDigest casts the value held here to MessageDigest, so DIGEST_PROVIDER must supply one;
     * hashString is the only method in this class that calls getDigest.
     */
    public static final LazyValue2 digestHolder = new LazyValue2(ServiceProvider.DIGEST_PROVIDER);

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. With NoPadding, content must be a whole number of 16-byte
     * blocks, and the result keeps any padding bytes the sender added. Any exception, such as a
     * wrong key length or a partial block, yields an empty array instead.
     */
    public static final byte[] aesDecrypt(byte[] content, byte[] secret) {
        Intrinsics.checkNotNullParameter("content", content);
        Intrinsics.checkNotNullParameter("secret", secret);
        try {
            Cipher cipher = createCipher("AES/CBC/NoPadding", 2, secret);
            byte[] doFinal = cipher.doFinal(content);
            Intrinsics.checkNotNull(doFinal);
            return doFinal;
        } catch (Exception e) {
            com.bumptech.glide.d_2.n("CryptoUtils", "AES decrypt error: " + e);
            return new byte[0];
        }
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. Because no padding is added, content must already be a
     * multiple of 16 bytes, e.g. 32 bytes in gives 32 bytes out; otherwise the exception is caught
     * and an empty array comes back.
     */
    public static final byte[] aesEncrypt(byte[] content, byte[] secret) {
        Intrinsics.checkNotNullParameter("secret", secret);
        try {
            Cipher cipher = createCipher("AES/CBC/NoPadding", 1, secret);
            byte[] doFinal = cipher.doFinal(content);
            Intrinsics.checkNotNull(doFinal);
            return doFinal;
        } catch (Exception e) {
            com.bumptech.glide.d_2.n("CryptoUtils", "AES encrypt error: " + e);
            return new byte[0];
        }
    }

    /**
     * Decrypts and then strips PKCS#7 padding, so the ciphertext must be whole blocks ending in
     * valid padding; bad padding or a bad key length gives an empty array.
     */
    public static final byte[] aesDecryptPkcs7(byte[] content, byte[] secret) {
        Intrinsics.checkNotNullParameter("secret", secret);
        try {
            Cipher cipher = createCipher("AES/CBC/PKCS7Padding", 2, secret);
            byte[] doFinal = cipher.doFinal(content);
            Intrinsics.checkNotNull(doFinal);
            return doFinal;
        } catch (Exception e) {
            com.bumptech.glide.d_2.n("CryptoUtils", "AES decrypt with PKCS7 error: " + e);
            return new byte[0];
        }
    }

    /**
     * PKCS#7 always appends 1 to 16 bytes, so a 20-byte input encrypts to 32 bytes and a 16-byte
     * input also to 32; errors give an empty array.
     */
    public static final byte[] aesEncryptPkcs7(byte[] content, byte[] secret) {
        Intrinsics.checkNotNullParameter("secret", secret);
        try {
            Cipher cipher = createCipher("AES/CBC/PKCS7Padding", 1, secret);
            byte[] doFinal = cipher.doFinal(content);
            Intrinsics.checkNotNull(doFinal);
            return doFinal;
        } catch (Exception e) {
            com.bumptech.glide.d_2.n("CryptoUtils", "AES encrypt with PKCS7 error: " + e);
            return new byte[0];
        }
    }

    /**
     * When z is true every newline is removed first, e.g. for text split into lines by
     * chunkedBase64. Flag 0 is Base64.DEFAULT. Only UnsupportedEncodingException is caught, so an
     * IllegalArgumentException from malformed input reaches the caller.
     */
    public static final byte[] base64Decode(String str, boolean z) {
        Intrinsics.checkNotNullParameter("content", str);
        if (z) {
            str = StringUtils.replace(str, "\n", "");
        }
        try {
            // never taken; keeps the catch clause below legal
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            byte[] decode = Base64.decode(str, 0);
            Intrinsics.checkNotNull(decode);
            return decode;
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    public static final String base64Encode(byte[] bytes) {
        Intrinsics.checkNotNullParameter("content", bytes);
        try {
            // never taken; keeps the catch clause below legal
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // Flag 2 is Base64.NO_WRAP, which gives one unbroken line; chunkedBase64 adds its own
            // line breaks on top of this.
            String encodeToString = Base64.encodeToString(bytes, 2);
            Intrinsics.checkNotNull(encodeToString);
            return encodeToString;
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns the first i bytes of the digest of str's UTF-8 bytes. An i of zero or less, or one
     * larger than the digest, gives the whole digest.
     */
    public static final byte[] hashString(int i, String str) {
        MessageDigest digest = getDigest();
        byte[] bytes = str.getBytes(Utf8Charset.CHARSET);
        Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
        byte[] hash = digest.digest(bytes);
        // length is the last index to keep, inclusive. With a 32-byte digest, i = 16 gives 15 and
        // so 16 bytes, while i = 0 or i = 40 gives 31 and all 32 bytes.
        int length = i <= 0 ? hash.length - 1 : i - 1 >= hash.length ? hash.length - 1 : i - 1;
        Intrinsics.checkNotNull(hash);
        return ArrayUtils.slice(hash, new IntRange(0, length));
    }

    /**
     * Base64-encodes bytes without wrapping, cuts the text into 64-character pieces, passes each
     * through chunker.wrapText, and joins the results with newlines.
     */
    public static final String chunkedBase64(byte[] bytes) {
        String base64Encode = base64Encode(bytes);
        Chunker chunker = Chunker.INSTANCE;
        int length = base64Encode.length();
        int i = 64;
        // Capacity is the piece count rounded up: 130 characters give 2 + 1 = 3 pieces of 64, 64
        // and 2.
        ArrayList arrayList = new ArrayList(
                (length / 64) + (length % 64 == 0 ? 0 : 1));
        int start = 0;
        while (start >= 0 && start < length) {
            int end = start + i;
            arrayList.add(
                    chunker.wrapText(base64Encode.subSequence(start, (end < 0 || end > length) ? length : end)));
            start = end;
            i = 64;
        }
        return CollectionUtils.joinToString(arrayList, "\n", null, null, null, 62);
    }

    /**
     * Each call makes a fresh salt and so gets a new key from the same key pair; the salt travels
     * back with the key so the other side can use it.
     */
    public static CacheLimit deriveSessionKey(byte[] localPrivateKey, byte[] serverPubKey) {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue("toString(...)", uuid);
        // A UUID string without dashes is 32 hex characters, and the first 15 become the salt.
        String substring = StringUtils.replace(uuid, "-", "").substring(0, 15);
        Intrinsics.checkNotNullExpressionValue("substring(...)", substring);
        return deriveKey(localPrivateKey, substring, serverPubKey);
    }

    /**
     * ECDH over the two encoded keys gives the shared secret, and str is the HMAC salt. Both sides
     * need the same salt and info bytes to reach the same 32 bytes, which are returned with str.
     * Any failure, including a bad key encoding, is rethrown unchecked.
     */
    public static final CacheLimit deriveKey(byte[] localPrivateKey, String str, byte[] serverPubKey) {
        try {
            Intrinsics.checkNotNullParameter("localPrivateKey", localPrivateKey);
            Intrinsics.checkNotNullParameter("serverPubKey", serverPubKey);
            Intrinsics.checkNotNullParameter("salt", str);

            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            // localPrivateKey must be PKCS#8 and serverPubKey X.509, the encodings toKey reads for
            // true and false.
            agreement.init(toKey(localPrivateKey, true));
            agreement.doPhase(toKey(serverPubKey, false), true);
            byte[] generateSecret = agreement.generateSecret();
            Intrinsics.checkNotNullExpressionValue("generateSecret(...)", generateSecret);
            Charset charset = Utf8Charset.CHARSET;
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
            // A fixed info string that is mixed into every expand block, so changing it changes
            // every derived key.
            byte[] info = "hello morgan".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue("getBytes(...)", info);

            // HKDF-style extract and expand to a 32-byte key
            Mac mac = Mac.getInstance("HmacSHA256");
            // Extract step: the MAC is keyed by the salt bytes, so the doFinal on the next init
            // line computes HMAC(salt, shared secret).
            mac.init(new SecretKeySpec(bytes, "HmacSHA256"));
            byte[] output = new byte[32];
            // The MAC is re-keyed with that extract output, so every later doFinal is keyed by it.
            // Each doFinal also resets the MAC for the next block.
            mac.init(new SecretKeySpec(mac.doFinal(generateSecret), "HmacSHA256"));

            int offset = 0;
            byte[] block = new byte[0];
            int counter = 1;
            while (true) {
                // Each block is HMAC(extract key, previous block || info || counter), starting
                // from an empty previous block and counter 1.
                mac.update(block);
                mac.update(info);
                mac.update((byte) counter);
                block = mac.doFinal();
                Intrinsics.checkNotNullExpressionValue("doFinal(...)", block);
                // HmacSHA256 blocks are 32 bytes, so on the first pass 32 + 0 >= 32 breaks at
                // once, and only one block is computed.
                if (block.length + offset >= 32) {
                    break;
                }
                System.arraycopy(block, 0, output, offset, block.length);
                offset += block.length;
                counter++;
            }
            // Copies only the bytes still needed, which with offset 0 is the whole first block.
            System.arraycopy(block, 0, output, offset, 32 - offset);
            return new CacheLimit(str, output);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Generates a key pair on the named curve secp256r1 (P-256). Its private and public getEncoded
     * forms are the PKCS#8 and X.509 bytes that toKey and deriveKey take. Failures are rethrown
     * unchecked.
     */
    public static final KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair genKeyPair = generator.genKeyPair();
            Intrinsics.checkNotNullExpressionValue("let(...)", genKeyPair);
            return genKeyPair;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * str is a full transformation such as AES/CBC/PKCS7Padding, and i is a Cipher mode constant.
     * key must be 16, 24 or 32 bytes, or init throws InvalidKeyException. Every cipher made here
     * uses the same 16-byte all-zero IV, so the other side must use that IV too.
     */
    public static final Cipher createCipher(String str, int i, byte[] key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(str);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        byte[] iv = new byte[16];
        for (int index = 0; index < 16; index++) {
            iv[index] = 0;
        }
        cipher.init(i, secretKeySpec, new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * z picks the parser: true reads a PKCS#8 private key and false an X.509 public key, both EC.
     * Malformed bytes throw InvalidKeySpecException.
     */
    public static final Key toKey(byte[] encoded, boolean z) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory factory = KeyFactory.getInstance("EC");
        Key key = z ? factory.generatePrivate(new PKCS8EncodedKeySpec(encoded))
                : factory.generatePublic(new X509EncodedKeySpec(encoded));
        Intrinsics.checkNotNullExpressionValue("let(...)", key);
        return key;
    }

    /**
     * Returns only the first 16 of HMAC-SHA256's 32 output bytes, as slice 0..15 inclusive. An
     * empty key makes SecretKeySpec throw, and that error, like any other, is rethrown unchecked.
     */
    public static byte[] hmacSha256(byte[] key, byte[] data) {
        try {
            Intrinsics.checkNotNullParameter("key", key);
            Intrinsics.checkNotNullParameter("data", data);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
            byte[] doFinal = mac.doFinal(data);
            Intrinsics.checkNotNullExpressionValue("doFinal(...)", doFinal);
            return ArrayUtils.slice(doFinal, new IntRange(0, 15));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final MessageDigest getDigest() {
        return (MessageDigest) digestHolder.getValue();
    }

    /**
     * Takes the fourth newline-separated line of str (index 3) and returns its characters 16 to 31
     * as UTF-8, which is 16 bytes when they are ASCII. A line shorter than 32 characters makes
     * substring throw.
     */
    public static final byte[] secretBytes(String str) {
        Intrinsics.checkNotNullParameter("secret", str);
        String substring = ((String) StringUtils.split(str, new String[]{"\n"}).get(3))
                .substring(16, 32);
        Intrinsics.checkNotNullExpressionValue("substring(...)", substring);
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue("UTF_8", charset);
        byte[] bytes = substring.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
        return bytes;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t), and the
        // method never returns.
        throw (T) thrown;
    }

    // ---- The same helpers under the other names their callers use ----

    /** chunkedBase64: a key's Base64 in 64-character lines. */
    public static String encode(byte[] bytes) {
        return chunkedBase64(bytes);
    }

    /**
     * Same as encode, encodeKey and encodePublicKey: all four return chunkedBase64(bytes).
     */
    public static String encodeBase64(byte[] bytes) {
        return chunkedBase64(bytes);
    }

    public static String encodeKey(byte[] bytes) {
        return chunkedBase64(bytes);
    }

    public static String encodePublicKey(byte[] bytes) {
        return chunkedBase64(bytes);
    }

    /** base64Decode. */
    public static byte[] decode(String str, boolean z) {
        return base64Decode(str, z);
    }

    /**
     * Same as decode and decodeKey: all three pass str and the newline flag to base64Decode.
     */
    public static byte[] decodeBase64(String str, boolean z) {
        return base64Decode(str, z);
    }

    public static byte[] decodeKey(String str, boolean z) {
        return base64Decode(str, z);
    }

    /** secretBytes: the 16 bytes device auth takes from the server's PEM key. */
    public static byte[] keyBytes(String pem) {
        return secretBytes(pem);
    }

    /** aesDecryptPkcs7. */
    public static byte[] decrypt(byte[] content, byte[] secret) {
        return aesDecryptPkcs7(content, secret);
    }

    /** hashString: the first bytes of a text's SHA-256 (a pairing key from a passcode). */
    public static byte[] deriveKey(int length, String str) {
        // This overloads the three-argument ECDH deriveKey by parameter types only. length follows
        // hashString's clamping, so 0 returns the whole digest.
        return hashString(length, str);
    }

    /** deriveSessionKey. */
    public static CacheLimit createSessionKey(byte[] localPrivateKey, byte[] serverPubKey) {
        // Each call gets a new random salt, as deriveSessionKey does.
        return deriveSessionKey(localPrivateKey, serverPubKey);
    }
}
