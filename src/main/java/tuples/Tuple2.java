package tuples;

/** kotlin.Pair under an invented name; one with a7.e_2. */
public final class Tuple2 extends a7.e_2 {
    public Tuple2(Object first, Object second) {
        super(first, second);
    }
}
