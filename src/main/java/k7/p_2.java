package k7;

import kotlin.jvm.functions.Function2;

/** kotlin.jvm.functions.Function2 under its R8 name: {@code i} = invoke. */
public interface p_2 extends Function2<Object, Object, Object> {
    Object i(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return i(p1, p2);
    }
}
