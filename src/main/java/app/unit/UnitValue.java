package app.unit;

/**
 * kotlin.Unit under an invented name. Files use the name as a type ({@code UnitValue unit =
 * UnitValue.INSTANCE}), so {@code INSTANCE} is an instance of this class, like a7.k_2.a.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
