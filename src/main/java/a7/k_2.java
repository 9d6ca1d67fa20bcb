package a7;

/**
 * kotlin.Unit under its R8 name: {@code a} is the one instance. Files use the name as a type too
 * ({@code a7.k_2 unit = a7.k_2.a;}), so it is a class of its own; the coroutine machinery never
 * compares a result with Unit, so the lambdas that return it run the same.
 */
public final class k_2 {
    public static final k_2 a = new k_2();

    private k_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
