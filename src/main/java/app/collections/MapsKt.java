package app.collections;

import java.util.Map;

/** kotlin.collections.MapsKt under an invented name. */
public final class MapsKt {
    private MapsKt() {
    }

    /** mapOf(vararg pairs), as b7.u_2.W. */
    public static Map mapOf(a7.e_2[] pairs) {
        return b7.u_2.W(pairs);
    }
}
