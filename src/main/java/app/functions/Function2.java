package app.functions;

/** kotlin.jvm.functions.Function2 under an invented name; one with k7.p_2. Implementers override invoke. */
public interface Function2 extends k7.p_2 {
    @Override
    Object invoke(Object p1, Object p2);

    @Override
    default Object i(Object p1, Object p2) {
        return invoke(p1, p2);
    }
}
