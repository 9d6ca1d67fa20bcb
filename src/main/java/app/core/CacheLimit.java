package app.core;

/** kotlin.Pair under an invented name; one with a7.e_2. Its readers read the second as {@code second}. */
public final class CacheLimit extends a7.e_2 {
    public final Object second;

    public CacheLimit(Object first, Object second) {
        super(first, second);
        this.second = second;
    }
}
