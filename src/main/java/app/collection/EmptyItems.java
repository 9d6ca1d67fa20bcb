/*
 * Holds Kotlin's shared empty read-only list as one static constant; never instantiated.
 */
package app.collection;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.EmptyList under an invented name. */
public final class EmptyItems {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyItems() {
    }
}
