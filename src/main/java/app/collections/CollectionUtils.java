/*
 * Static forwarders to Kotlin's collection helpers for copying, sorting and picking an end
 * element; never instantiated.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under an invented name. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** CollectionsKt.toMutableList: a new ArrayList of the elements. */
    public static ArrayList toMutableList(Collection collection) {
        // The cast holds because toMutableList on a Collection builds an ArrayList.
        return (ArrayList) CollectionsKt.toMutableList(collection);
    }

    /** CollectionsKt.firstOrNull. */
    public static Object firstOrNull(Collection collection) {
        // An empty collection gives null, as does a null first element.
        return CollectionsKt.firstOrNull(collection);
    }

    /** CollectionsKt.sorted. */
    public static List sorted(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** CollectionsKt.first. */
    public static Object first(List list) {
        // Throws NoSuchElementException on an empty list, as last does.
        return CollectionsKt.first(list);
    }

    /** CollectionsKt.last. */
    public static Object last(List list) {
        return CollectionsKt.last(list);
    }
}
