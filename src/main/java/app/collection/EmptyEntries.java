package app.collection;

import java.util.Map;

import kotlin.collections.MapsKt;

/** kotlin.collections.EmptyMap under an invented name. */
public final class EmptyEntries {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyEntries() {
    }
}
