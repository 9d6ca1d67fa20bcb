package app.jvm;

/** kotlin.jvm.internal.Ref.IntRef under an invented name: {@code count} = element. */
public final class Counter {
    public int count;
}
