package p7;

/** kotlin.ranges.IntRange under its R8 name: {@code a} = first, {@code b} = last, both inclusive. */
public final class a_2 {
    public final int a;
    public final int b;

    public a_2(int first, int last) {
        this.a = first;
        this.b = last;
    }

    @Override
    public String toString() {
        return a + ".." + b;
    }
}
