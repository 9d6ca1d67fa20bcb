package app.text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under an invented name. */
public final class StringUtils {
    private StringUtils() {
    }

    /** isNullOrBlank. */
    public static boolean isBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    /** isNullOrEmpty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** isNullOrEmpty, called on the token. */
    public static boolean isTokenEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /** startsWith. */
    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    /** removePrefix. */
    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}
