package core;

/** kotlin.Pair under an invented name; one with a7.e_2. Its readers also read the second as {@code value}. */
public final class CacheLimit extends a7.e_2 {
    public final Object value;

    public CacheLimit(Object first, Object second) {
        super(first, second);
        this.value = second;
    }
}
