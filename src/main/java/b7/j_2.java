package b7;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (Iterables) under its R8 name. */
public final class j_2 {
    private j_2() {
    }

    /** collectionSizeOrDefault(iterable, 10): the size to give a list made from it. */
    public static int A0(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
