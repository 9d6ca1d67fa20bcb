package app.functions;

/** kotlin.jvm.functions.Function1 under an invented name; one with k7.l_2. Implementers override invoke. */
public interface Function1 extends k7.l_2 {
    @Override
    Object invoke(Object p1);

    @Override
    default Object j(Object p1) {
        return invoke(p1);
    }
}
