package ranges;

/** kotlin.ranges.IntRange under another invented name; one with Range. */
public final class IntRange extends Range {
    public IntRange(int first, int last) {
        super(first, last);
    }
}
