package core;

/**
 * kotlin.Unit under an invented name. Files use the name as a type ({@code Unit unit =
 * Unit.INSTANCE}), so {@code INSTANCE} is an instance of this class, like a7.k_2.a.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
