/*
 * Static helpers for Java callers. The four check methods forward to
 * kotlin.jvm.internal.Intrinsics, and launch forwards its five arguments unchanged. The class
 * holds no state.
 */
package util;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * kotlin.jvm.internal.Intrinsics (the name first, the value second) and kotlinx launch$default
 * under an invented name.
 */
public final class KtHelpers {
    private KtHelpers() {
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkParameterNotNull(String name, Object value) {
        // The arguments are swapped on the way in: callers pass the name first, while Intrinsics
        // takes the value first. A null value throws, with that name in the message.
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkExpressionNotNull(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNull. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** BuildersKt.launch$default, as f4.i_2.y. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask) {
        // Scope, context, start, block and mask go on in the order they arrive, and the returned
        // Job is passed back as is.
        return f4.i_2.y(scope, context, start, block, mask);
    }
}
