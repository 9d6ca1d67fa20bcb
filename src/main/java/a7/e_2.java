package a7;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * kotlin.Pair under its R8 name: fields {@code a} = first, {@code b} = second. Java reads the
 * fields; Kotlin reads {@code first} / {@code second} and destructures.
 */
public class e_2 implements Serializable {
    public final Object a;
    public final Object b;

    public e_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    public final Object getFirst() {
        return a;
    }

    public final Object getSecond() {
        return b;
    }

    public final Object component1() {
        return a;
    }

    public final Object component2() {
        return b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof e_2)) return false;
        e_2 pair = (e_2) other;
        return Intrinsics.areEqual(a, pair.a) && Intrinsics.areEqual(b, pair.b);
    }

    @Override
    public int hashCode() {
        return (a == null ? 0 : a.hashCode()) * 31 + (b == null ? 0 : b.hashCode());
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ')';
    }
}
