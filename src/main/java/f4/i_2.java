package f4;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** R8-merged holder: kotlinx BuildersKt.launch$default and kotlin ResultKt.throwOnFailure. */
public final class i_2 {
    private i_2() {
    }

    /**
     * launch$default: bit 0 of {@code mask} leaves the context out, bit 1 the start; {@code start}
     * is the CoroutineStart ordinal.
     */
    public static Job y(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask) {
        return BuildersKt.launch(scope,
                (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.values()[start],
                block);
    }

    /** ResultKt.throwOnFailure: rethrows when a coroutine was resumed with a failure. */
    public static void E(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
