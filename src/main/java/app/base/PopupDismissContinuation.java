/*
 * Coroutine body tied to a RemindPopup that takes a Boolean. d copies the value into a new
 * instance bound to the given continuation, and i unboxes its arguments and runs that instance's
 * k. k calls the popup's e() only when the value is true. A false value leaves the popup as it is.
 */
package app.base;

import app.popup.RemindPopup;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PopupDismissContinuation extends f7.f_2 implements k7.p_2 {
    public boolean shouldDismiss;
    public final RemindPopup popup;

    public PopupDismissContinuation(RemindPopup remindPopup, Continuation continuation) {
        super(2, continuation);
        this.popup = remindPopup;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        PopupDismissContinuation popupDismissContinuation = new PopupDismissContinuation(this.popup, continuation);
        // Each call works on its own instance, so values from separate calls never overwrite each
        // other.
        popupDismissContinuation.shouldDismiss = ((Boolean) obj).booleanValue();
        return popupDismissContinuation;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((PopupDismissContinuation) d(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        if (this.shouldDismiss) {
            this.popup.e();
        }
        return a7.k_2.a;
    }
}
