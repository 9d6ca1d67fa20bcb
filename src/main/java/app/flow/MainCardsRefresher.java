/*
 * Coroutine body for MainActivity that is invoked with a Map. Each call ignores the map and passes
 * the captured DeviceCard array to MainActivity.refreshCards, so every emission redraws the same
 * cards. create rebuilds it with the same activity and array, and invoke runs the new instance at
 * once.
 */
package app.flow;

import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.DeviceCard;

import java.util.Map;

import app.continuation.ContinuationImpl2;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import app.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MainCardsRefresher extends ContinuationImpl2 implements Function2 {
    public final MainActivity this$0;

    public final DeviceCard[] $cards;

    public MainCardsRefresher(MainActivity activity, DeviceCard[] $cards, Continuation continuation) {
        super(2, continuation);
        this.this$0 = activity;
        // The array reference is shared with every instance made by create, so the cards refreshed
        // are whatever that array holds at the time.
        this.$cards = $cards;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainCardsRefresher(this.this$0, this.$cards, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MainCardsRefresher) create((Map) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletonsCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        MainActivity.refreshCards(this.this$0, this.$cards);
        return Unit.INSTANCE;
    }
}
