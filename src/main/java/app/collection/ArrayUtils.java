/*
 * Static forwarder turning an array into a List through Kotlin's ArraysKt; never instantiated.
 */
package app.collection;

import java.util.List;

import kotlin.collections.ArraysKt;

/** kotlin.collections.ArraysKt under an invented name. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** ArraysKt.asList. */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
