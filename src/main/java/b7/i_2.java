package b7;

import kotlin.collections.ArraysKt;

/** kotlin.collections.ArraysKt under its R8 name, with the app's byte-to-hex helper merged in. */
public final class i_2 {
    private i_2() {
    }

    /** ArraysKt.contains. */
    public static <T> boolean N(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }

    /** ArraysKt.getOrNull. */
    public static <T> T Q(int index, T[] array) {
        return ArraysKt.getOrNull(array, index);
    }

    /** The bytes as lower-case hex digits, two a byte. */
    public static String R(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
