package ranges;

/** kotlin.ranges.IntRange under an invented name: {@code first} to {@code last}, both inclusive. */
public class Range {
    public final int first;
    public final int last;

    public Range(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
