/*
 * Coroutine body for HandSelectFragment that is invoked with a Set. When the set is non-empty, it
 * calls a() on the fragment's ListenerRemovalTask, drops that task and hides both the adding label
 * and the progress bar; an empty set leaves everything as it was. create stores the Set in L$0 on
 * a fresh instance, invoke runs that instance at once, and invokeSuspend reads the set back.
 */
package app.flow;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvedor.felix.ui.HandSelectFragment;

import java.util.Set;

import androidx.viewbinding.ViewBinding;
import app.continuation.ContinuationImpl2;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import app.functions.Function2;
import app.runtime.Intrinsics;
import app.state.ListenerRemovalTask;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.ui2.HandSelectBinding;
import app.util.CoroutineUtils;

public final class HandSelectResetAction extends ContinuationImpl2 implements Function2 {
    public final HandSelectFragment this$0;

    public Object L$0;

    public HandSelectResetAction(HandSelectFragment handSelectFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = handSelectFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        HandSelectResetAction handSelectResetAction = new HandSelectResetAction(this.this$0, completion);
        // The set must be kept in L$0 because invokeSuspend receives only Unit as its argument.
        handSelectResetAction.L$0 = value;
        return handSelectResetAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((HandSelectResetAction) create((Set) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletonsCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        // An empty set does nothing, so the adding label and progress bar stay as they are until a
        // non-empty set arrives.
        if (!((Set) this.L$0).isEmpty()) {
            ListenerRemovalTask listenerRemovalTask = this.this$0.removalTask;
            if (listenerRemovalTask != null) {
                // The field is nulled right after this call, so a later non-empty set finds null
                // and skips calling a() a second time.
                listenerRemovalTask.a();
            }
            this.this$0.removalTask = null;
            ViewBinding viewBinding = this.this$0.binding;
            // binding must still be set here; if the view is already gone when this runs,
            // checkNotNull throws.
            Intrinsics.checkNotNull(viewBinding);
            AppCompatTextView tvAdding = ((HandSelectBinding) viewBinding).tvAdding;
            Intrinsics.checkNotNullExpressionValue("tvAdding", tvAdding);
            CoroutineUtils.setVisible(tvAdding, false);
            ViewBinding viewBinding2 = this.this$0.binding;
            Intrinsics.checkNotNull(viewBinding2);
            ProgressBar progressBar = ((HandSelectBinding) viewBinding2).progressBar;
            Intrinsics.checkNotNullExpressionValue("progressBar", progressBar);
            CoroutineUtils.setVisible(progressBar, false);
        }
        return Unit.INSTANCE;
    }
}
