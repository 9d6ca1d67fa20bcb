package entries;

/** kotlin.Pair under an invented name; one with a7.e_2. */
public final class CacheLimit extends a7.e_2 {
    public CacheLimit(Object first, Object second) {
        super(first, second);
    }
}
