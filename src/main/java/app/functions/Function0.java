package app.functions;

/** kotlin.jvm.functions.Function0 under an invented name; one with k7.a_2. Implementers override invoke. */
public interface Function0 extends k7.a_2 {
    @Override
    Object invoke();

    @Override
    default Object a() {
        return invoke();
    }
}
