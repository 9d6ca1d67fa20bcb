package ranges;

/** kotlin.ranges.IntRange under another invented name; one with Range. */
public final class Limits extends Range {
    public Limits(int first, int last) {
        super(first, last);
    }
}
