package b7;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.EmptyList under its R8 name: {@code a_5} = the instance. */
public final class p_2 {
    public static final List a_5 = CollectionsKt.emptyList();

    private p_2() {
    }
}
