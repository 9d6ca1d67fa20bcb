package util;

import kotlin.jvm.functions.Function0;

/** kotlin.SynchronizedLazyImpl ({@code lazy { }}) under an invented name; one with a7.h_2. */
public final class LazyValue extends a7.h_2 {
    public LazyValue(Function0<?> initializer) {
        super(initializer);
    }
}
