package k7;

import kotlin.jvm.functions.Function1;

/** kotlin.jvm.functions.Function1 under its R8 name: {@code j} = invoke. */
public interface l_2 extends Function1<Object, Object> {
    Object j(Object p1);

    @Override
    default Object invoke(Object p1) {
        return j(p1);
    }
}
