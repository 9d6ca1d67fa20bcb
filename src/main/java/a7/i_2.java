/*
 * Holds three values compared by value: equals checks the fields in order with
 * Intrinsics.areEqual, so a null field matches only a null.
 */
package a7;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.Triple under its R8 name: fields {@code a}, {@code b}, {@code c} = first, second, third. */
public final class i_2 implements Serializable {
    public final Object a;
    public final Object b;
    public final Object c;

    public i_2(Object first, Object second, Object third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null and any other class.
        if (!(other instanceof i_2)) return false;
        i_2 triple = (i_2) other;
        return Intrinsics.areEqual(a, triple.a) && Intrinsics.areEqual(b, triple.b) && Intrinsics.areEqual(c, triple.c);
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return ((a == null ? 0 : a.hashCode()) * 31 + (b == null ? 0 : b.hashCode())) * 31 + (c == null ? 0 : c.hashCode());
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ')';
    }
}
