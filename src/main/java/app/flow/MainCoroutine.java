/*
 * Coroutine body bound to a MainActivity that clears the main view model's loading flag when it
 * runs. d makes a fresh instance for a given continuation. i builds one through d and runs its k
 * step with the unit value k_2.a. k passes the incoming result to ResultUtils.throwOnFailure
 * before calling setLoading(false).
 */
package app.flow;

import a7.k_2;

import app.context.AppContext;
import app.device2.ResultUtils;

import com.talvedor.felix.ui.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import f7.f_2;

import k7.p_2;

import kotlinx.coroutines.CoroutineScope;

public final class MainCoroutine extends f_2 implements p_2 {

    public final MainActivity activity;

    public MainCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2,continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation d(Object value, Continuation continuation) {
        return new MainCoroutine(this.activity, continuation);
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        // i discards what k returns; k returns k_2.a whenever it completes, which is the same
        // object i returns.
        MainCoroutine coroutine = (MainCoroutine)this.d(((CoroutineScope)scope), ((Continuation)continuation));
        k_2 unit = k_2.a;
        coroutine.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        AppContext appContext = MainActivity.Companion;
        this.activity.getViewModel().setLoading(false);
        return k_2.a;
    }
}
