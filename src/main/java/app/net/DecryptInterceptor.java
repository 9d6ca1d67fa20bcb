/*
 * Rewrites the responses of requests that carry an EncryptedDataClass header. intercept sends the
 * request, buffers the body, parses it as a BaseResponse and passes it to decryptResponse. It then
 * serializes the result back to JSON as a new body, keeping the original status and headers.
 * decryptResponse derives an AES key from KeyManager's key and iv plus the response salt,
 * Base64-decodes and decrypts the data string, and parses it into the named bean class. Responses
 * to requests without the header pass through untouched.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;

import app.base.KeyManager;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.crypto.CryptoUtils;
import app.diag.LogLevel;
import app.diag.Logger2;
import app.dispatch.SingletonProvider;
import app.dispatch.StringResources;
import okio.Buffer;
import okio.BufferedSource;
import app.log.LogHolder;
import app.json.JsonConverter;
import app.lang.NullChecks;
import core.CacheLimit;
import app.lazy.LazyValue2;
import app.text.Utf8Charset;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public final class DecryptInterceptor implements Interceptor {
	public static final DecryptInterceptor instance = new DecryptInterceptor();
	/**
	 * Resolved on first getValue from SingletonProvider.baseResponseClass and used as the target
	 * class when the raw envelope is parsed.
	 */
	public static final LazyValue2 baseResponseClass;

	/**
	 * Only a successful envelope is decrypted. For any other envelope, or when decryption or
	 * parsing throws, the result keeps the incoming code and message with null data. For example,
	 * a success envelope with valid ciphertext yields the same code and the parsed cls object.
	 */
	public static BaseResponse decryptResponse(BaseResponse apiResp, Class cls) {
		int code = apiResp.getCode();
		Object obj = null;
		if (apiResp.success()) {
			try {
				KeyManager keyManager = KeyManager.instance;
				byte[] key = keyManager.getKey();
				byte[] iv = keyManager.getIv();
				// Key, salt and iv feed the derivation, and the derived key bytes come back in the
				// holder's value field for the AES step below.
				CacheLimit cacheLimit = CryptoUtils.deriveKey(key, apiResp.getSalt(), iv);
				JsonConverter delegate = new JsonConverter();
				Object data = apiResp.getData();
				// Data must be a Base64 string; anything else fails the cast, lands in the catch
				// and leaves obj null.
				NullChecks.checkNotNull(data);
				byte[] decoded = CryptoUtils.base64Decode((String) data, false);
				byte[] aesDecryptPkcs7 = CryptoUtils.aesDecryptPkcs7(decoded, (byte[]) cacheLimit.value);
				obj = delegate.fromJson(new String(aesDecryptPkcs7, Utf8Charset.UTF8), cls);
			} catch (Exception e) {
				com.bumptech.glide.d_2.y("DecryptInterceptor", "Decrypt " + apiResp + " failed: " + e);
				// Key or cipher failures are reported with their own response code
				if (e instanceof GeneralSecurityException) {
					code = 10014;
				}
			}
		}
		return new BaseResponse(code, apiResp.getMessage(), obj, "");
	}

	@Override
	public final Response intercept(Interceptor.Chain chain) {
		try {
			BaseResponse baseResponse;
			byte[] readByteArray;
			Request request = chain.request();
			// The request is always sent first, so the header only decides whether the response is
			// rewritten.
			Response proceed = chain.proceed(request);
			String header = request.header("EncryptedDataClass");
			if (header == null) {
				return proceed;
			}
			// The header value is appended to the bean package, so it must be a simple class name;
			// an unknown name throws ClassNotFoundException out of the interceptor.
			Class<?> cls = Class.forName("com.talvedor.felix.bean.".concat(header));
			MediaType mediaType = null;
			ResponseBody body2 = proceed.body();
			if (body2 != null) {
				long contentLength = body2.contentLength();
				// The whole body is read into one array, so a declared length above
				// Integer.MAX_VALUE is rejected before reading.
				if (contentLength > 2147483647L) {
					throw new IOException("Cannot buffer entire body for content length: " + contentLength);
				}
				// The original body is consumed and closed here, which is why a new body is built
				// below.
				try (BufferedSource bufferedSource = body2.source()) {
					readByteArray = bufferedSource.readByteArray();
				}
				// A length of -1 means unknown and skips the check; otherwise a mismatch such as a
				// declared 120 with 100 bytes read is an error.
				if (contentLength != -1 && contentLength != readByteArray.length) {
					throw new IOException(StringResources.format(new StringBuilder("Content-Length (").append(contentLength).append(") and stream length ("), readByteArray.length, ") disagree"));
				}
			} else {
				readByteArray = null;
			}
			// A missing body becomes empty text, so parsing sees an empty string rather than null.
			if (readByteArray == null) {
				readByteArray = new byte[0];
			}
			String str = new String(readByteArray, Utf8Charset.UTF8);
			try {
				baseResponse = (BaseResponse) new JsonConverter().fromJson(str, (Class) baseResponseClass.getValue());
			} catch (Exception e) {
				String message = "Gson parse " + str + " error: " + e;
				NullChecks.checkNotNullParameter("message", message);
				LogLevel level = LogLevel.WARN;
				Logger2 logger = LogHolder.logger;
				if (logger != null) {
					logger.log(level, "DecryptInterceptor", message, true);
				}
				int code = proceed.code();
				String message2 = proceed.message();
				NullChecks.checkNotNullExpressionValue("message(...)", message2);
				baseResponse = new BaseResponse(code, message2, null, "");
			}
			NullChecks.checkNotNull(baseResponse);
			BaseResponse decryptResponse = decryptResponse(baseResponse, cls);
			Response.Builder responseBuilder = proceed.newBuilder();
			MediaType contentType;
			if (body2 != null) {
				contentType = body2.contentType();
			} else {
				contentType = null;
			}
			String json = new JsonConverter().toJson(decryptResponse, BaseResponse.class);
			Charset defaultCharset = StandardCharsets.UTF_8;
			// A charset named in the original content type is kept when it is supported; a missing
			// or unsupported one falls through to the UTF-8 branch.
			if (contentType != null) {
				try {
					String charsetName = contentType.charset() == null ? null : contentType.charset().name();
					if (charsetName != null) {
						defaultCharset = Charset.forName(charsetName);
					} else {
						defaultCharset = null;
					}
				} catch (IllegalArgumentException unused) {
					defaultCharset = null;
				}
				// Without a usable charset the body is re-encoded as UTF-8
				if (defaultCharset == null) {
					defaultCharset = StandardCharsets.UTF_8;
					try {
						mediaType = MediaType.parse(contentType + "; charset=utf-8");
					} catch (IllegalArgumentException unused) {
					}
					contentType = mediaType;
				}
			}
			Buffer buffer = new Buffer();
			buffer.writeString(json, 0, json.length(), defaultCharset);
			// The length is taken from the buffer after encoding, so it counts bytes, not
			// characters.
			responseBuilder.body(ResponseBody.create(contentType, buffer.size(), buffer));
			return responseBuilder.build();
		} catch (Throwable thrown) {
			// Any throwable, including checked IOException and ClassNotFoundException, propagates
			// unchanged.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		SingletonProvider provider = SingletonProvider.baseResponseClass;
		baseResponseClass = new LazyValue2(provider);
	}
}
