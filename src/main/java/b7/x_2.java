package b7;

import java.util.Set;

import kotlin.collections.SetsKt;

/** kotlin.collections.SetsKt under its R8 name. */
public final class x_2 {
    private x_2() {
    }

    /** SetsKt.plus(set, element). */
    public static <T> Set<T> V(Set<? extends T> set, T element) {
        return SetsKt.plus(set, element);
    }

    /** SetsKt.minus(set, element). */
    public static <T> Set<T> U(Set<? extends T> set, T element) {
        return SetsKt.minus(set, element);
    }
}
