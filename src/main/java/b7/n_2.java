/*
 * A static helper that passes Kotlin's list getOrNull through with the index first. An index
 * outside 0 until size yields null.
 */
package b7;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under its R8 name. */
public final class n_2 {
    private n_2() {
    }

    /** CollectionsKt.getOrNull. */
    public static <T> T G0(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }
}
