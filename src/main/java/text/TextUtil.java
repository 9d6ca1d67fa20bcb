package text;

import java.util.List;

/** kotlin.text.StringsKt under another invented name; hands on to text.StringUtils. */
public final class TextUtil {
    private TextUtil() {
    }

    /** split(delimiters). */
    public static List split(CharSequence text, String[] delimiters) {
        return StringUtils.split(text, delimiters);
    }

    /** startsWith. */
    public static boolean startsWith(String text, String prefix) {
        return StringUtils.startsWith(text, prefix);
    }
}
