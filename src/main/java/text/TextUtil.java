package text;

import java.util.List;

import app.text.StringUtils;

/** kotlin.text.StringsKt under another invented name; hands on to app.text.StringUtils. */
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
