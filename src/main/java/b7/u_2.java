package b7;

import java.util.LinkedHashMap;
import java.util.Map;

import a7.e_2;

/** kotlin.collections.MapsKt under its R8 name. */
public final class u_2 {
    private u_2() {
    }

    /** mapOf(vararg pairs): later pairs win, insertion order kept. */
    public static Map W(e_2[] pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length * 4 / 3 + 1);
        for (e_2 pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}
