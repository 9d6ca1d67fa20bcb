package s7;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under an invented name. */
public final class StringUtils {
    private StringUtils() {
    }

    /** replace(old, new), case-sensitive. */
    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
