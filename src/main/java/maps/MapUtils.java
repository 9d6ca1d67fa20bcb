package maps;

import java.util.Map;

/** kotlin.collections.MapsKt under an invented name. */
public final class MapUtils {
    private MapUtils() {
    }

    /** mapOf(vararg pairs), as b7.u_2.W. */
    public static Map mapOfPairs(a7.e_2... pairs) {
        return b7.u_2.W(pairs);
    }
}
