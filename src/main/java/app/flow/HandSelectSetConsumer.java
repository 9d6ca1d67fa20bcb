package app.flow;

import com.talvedor.felix.ui.HandSelectFragment;

import java.util.Set;
import kotlin.coroutines.Continuation;

public final class HandSelectSetConsumer implements w7.g_2 {
    public final int caseIndex;
    public final HandSelectFragment fragment;

    public HandSelectSetConsumer(HandSelectFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object b(Object object, Continuation continuation) {
        // Both cases do the same thing, so caseIndex only tells the collecting sites apart.
        switch (this.caseIndex) {
            case 0: {
                // The whole set is handed over, and an empty set is passed as is.
                HandSelectFragment.updateSelectors(this.fragment, (Set) object);
                break;
            }
            default: {
                HandSelectFragment.updateSelectors(this.fragment, (Set) object);
                break;
            }
        }
        return a7.k_2.a;
    }
}
