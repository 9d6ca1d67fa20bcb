/*
 * Forwards string checks to Kotlin's StringsKt, with every match case-sensitive.
 */
package s7;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under its R8 name. */
public final class h_2 {
    private h_2() {
    }

    /** contains. */
    public static boolean A0(CharSequence text, CharSequence other) {
        // With ignoreCase false, "Abc" contains "bc" but "ABC" does not.
        return StringsKt.contains(text, other, false);
    }

    /** endsWith. */
    public static boolean B0(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    /** isBlank. */
    public static boolean H0(CharSequence text) {
        // True for an empty string or one of only whitespace.
        return StringsKt.isBlank(text);
    }

    /** removePrefix. */
    public static String N0(String text, CharSequence prefix) {
        // Text that does not start with the prefix comes back unchanged: "ab" stays "ab" for
        // prefix "x".
        return StringsKt.removePrefix(text, prefix);
    }

    /** startsWith. */
    public static boolean Q0(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
