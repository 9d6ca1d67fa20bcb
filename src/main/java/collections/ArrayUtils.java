package collections;

import kotlin.collections.ArraysKt;

import ranges.IntRange;

/** kotlin.collections.ArraysKt under an invented name. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** ArraysKt.sliceArray(bytes, range): the bytes from first to last, both inclusive. */
    public static byte[] slice(byte[] bytes, IntRange range) {
        return ArraysKt.sliceArray(bytes, new kotlin.ranges.IntRange(range.first, range.last));
    }

    /** The element at the index. */
    public static Object getElement(int index, Object[] array) {
        return array[index];
    }
}
