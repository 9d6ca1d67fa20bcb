/*
 * A named option carrying a default value and an Updater that writes it into a digest; its
 * identity rests on the key alone. Options stores per-request values keyed by these objects and
 * falls back to value when none is stored.
 */
package app.decode;

import android.text.TextUtils;

import app.logging.ChainedLogger;
import app.text.TextHelper;

public final class Option {
    public static final ChainedLogger DEFAULT_UPDATER = new ChainedLogger();
    public final String key;
    /**
     * Filled lazily by Options.updateDigest. It is volatile so one thread sees bytes another
     * thread wrote, and a race only encodes the same key twice.
     */
    public volatile byte[] keyBytes;
    public final Updater updater;
    public final Object value;

    public Option(String key, Object value, Updater updater) {
        // TextUtils.isEmpty is true for both null and "", so every option has a non-empty key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Uses the shared DEFAULT_UPDATER, so every option built here writes its digest the same way.
     */
    public static Option of(String key, Object value) {
        return new Option(key, value, DEFAULT_UPDATER);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            // Two options with the same key but different defaults or updaters are equal, so they
            // occupy one slot in an Options map.
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return TextHelper.appendAndBuild(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
