package app.function;

/** kotlin.jvm.functions.Function0 under an invented name; one with k7.a_2. Implementers override invoke. */
public interface Producer extends k7.a_2 {
    @Override
    Object invoke();

    @Override
    default Object a() {
        return invoke();
    }
}
