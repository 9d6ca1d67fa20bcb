package app.flow;

import com.talvedor.felix.ui.HandSelectFragment;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class HandSelectFragmentRefresher extends f7.f_2 implements k7.p_2 {
    public final HandSelectFragment fragment;

    public HandSelectFragmentRefresher(HandSelectFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation d(Object value, Continuation continuation) {
        // The emitted value is not kept.
        HandSelectFragmentRefresher refresher = new HandSelectFragmentRefresher(this.fragment, continuation);
        return refresher;
    }

    @Override
    public final Object i(Object value, Object continuation) {
        HandSelectFragmentRefresher refresher = (HandSelectFragmentRefresher) this.d((CoroutineScope) value, (Continuation) continuation);
        refresher.k(a7.k_2.a);
        return a7.k_2.a;
    }

    @Override
    public final Object k(Object result) {
        f4.i_2.E(result);
        // Every emission triggers a full refresh, whatever it carries.
        HandSelectFragment.refresh(this.fragment);
        return a7.k_2.a;
    }
}
