/*
 * Static pass-throughs that let Java code run Kotlin's null and equality checks and load a
 * drawable through ContextCompat. Each method forwards to one library call and returns its result
 * unchanged, so the null checks throw exactly as the library does when the value is null.
 */
package checks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics and ContextCompat.getDrawable under an invented name; the name comes first, the value second. */
public final class Checks {
    /**
     * With a private constructor, the class can only be used through its static methods.
     */
    private Checks() {
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkNotNullParameter(String name, Object value) {
        // The arguments are swapped because the Kotlin method takes the value first and the name
        // second.
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNull. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal; otherwise first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    /** ContextCompat.getDrawable. */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
