/*
 * Reads a list element by index without throwing, because getOrNull returns null for a negative
 * index or one past the end.
 */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under an invented name. */
public final class ListUtils {
    private ListUtils() {
    }

    /** CollectionsKt.getOrNull. */
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }
}
