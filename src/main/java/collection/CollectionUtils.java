/*
 * Copies a collection of boxed Integers into a primitive int array in iteration order, using the
 * Kotlin standard library.
 */
package collection;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under an invented name. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** CollectionsKt.toIntArray. */
    public static int[] toIntArray(Collection<Integer> collection) {
        return CollectionsKt.toIntArray(collection);
    }
}
