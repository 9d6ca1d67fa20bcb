package arrays;

import kotlin.collections.ArraysKt;

/** kotlin.collections.ArraysKt under an invented name. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** ArraysKt.getOrNull. */
    public static Object getOrNull(int index, Object[] array) {
        return ArraysKt.getOrNull(array, index);
    }
}
