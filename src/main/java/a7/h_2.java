/*
 * Answers every Lazy call from one Kotlin Lazy built from the initializer, so the value is
 * computed on the first getValue and then kept.
 */
package a7;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** kotlin.SynchronizedLazyImpl ({@code lazy { }}) under its R8 name; hands on to kotlin.LazyKt.lazy. */
public class h_2 implements Lazy<Object>, Serializable {
    private final Lazy<Object> delegate;

    public h_2(Function0<?> initializer) {
        // Without a mode argument, LazyKt.lazy is synchronized, so concurrent first reads run the
        // initializer once.
        this.delegate = LazyKt.lazy((Function0<Object>) initializer);
    }

    @Override
    public final Object getValue() {
        return delegate.getValue();
    }

    @Override
    public final boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
