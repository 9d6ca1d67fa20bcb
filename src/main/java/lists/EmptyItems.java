/*
 * Holds one shared read-only empty list for callers that need no items.
 */
package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.EmptyList under an invented name. */
public final class EmptyItems {
    public static final List EMPTY_LIST = CollectionsKt.emptyList();

    private EmptyItems() {
    }
}
