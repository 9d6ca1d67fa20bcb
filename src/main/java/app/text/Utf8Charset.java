package app.text;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** kotlin.text.Charsets.UTF_8 under an invented name. */
public final class Utf8Charset {
    public static final Charset UTF8 = Charsets.UTF_8;

    private Utf8Charset() {
    }
}
