/*
 * Static helpers for the decode package: building strings from a prefix, an int and a suffix,
 * returning one-element service iterators, rejecting a zero int, and turning 1-based int codes
 * into constant names. The three name mappers share one rule: a known code gives its name, and any
 * other value, including 0 or a negative, gives the four-letter string "null" rather than a null
 * reference.
 */
package app.decode;

import app.fallback.EncoderService;
import app.handler.DefaultDecoderService;
import app.handler.DefaultEncoderService;
import app.runtime.Intrinsics;
import app.service.DecoderService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class EngineUtils {
	/**
	 * For ("w=", 12, "px") the result is "w=12px". A null prefix throws from the StringBuilder
	 * constructor, while a null suffix is appended as the text "null".
	 */
	public static String concat(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }
	
	/**
	 * Builds the same text as concat but returns the builder unfinished, so the caller can keep
	 * appending before calling toString().
	 */
	public static StringBuilder newBuilder(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Yields exactly one DefaultDecoderService. Any Throwable raised while building it is rethrown
     * as a ServiceConfigurationError that keeps the message and the cause.
     */
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new DecoderService[]{new DefaultDecoderService()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Only 0 fails. The NullPointerException gets its message from Intrinsics.nullMessage(name),
     * and its stack is trimmed against the Intrinsics class name before it is thrown.
     */
    public static void checkNotZero(String name, int value) {
        if (value == 0) {
            NullPointerException nullPointerException = new NullPointerException(Intrinsics.nullMessage(name));
            Intrinsics.trimStackTrace(Intrinsics.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static Iterator loadFallbackServices() {
        try {
            return Arrays.asList(new EncoderService[]{new DefaultEncoderService()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Example: 2 gives "TRANSFORMED" and 4 gives "null".
     */
    public static String dataSourceName(int value) {
        if (value == 1) {
            return "SOURCE";
        }
        if (value == 2) {
            return "TRANSFORMED";
        }
        if (value == 3) {
            return "NONE";
        }
        return "null";
    }

    public static String runReasonName(int value) {
        if (value == 1) {
            return "INITIALIZE";
        }
        if (value == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (value == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    /**
     * Six stage codes run from 1 to 6, so 0 or 7 falls through to "null".
     */
    public static String stageName(int value) {
        if (value == 1) {
            return "INITIALIZE";
        }
        if (value == 2) {
            return "RESOURCE_CACHE";
        }
        if (value == 3) {
            return "DATA_CACHE";
        }
        if (value == 4) {
            return "SOURCE";
        }
        if (value == 5) {
            return "ENCODE";
        }
        if (value == 6) {
            return "FINISHED";
        }
        return "null";
    }
}
