package app.flow;

import a7.k_2;

import app.context.AppContext;
import app.device2.ResultUtils;

import com.talvedor.felix.ui.MainActivity;

import d7.d_2;

import e7.a_2;

import f7.f_2;

import k7.p_2;

import t7.s_2;

public final class MainCoroutine extends f_2 implements p_2 {

    public final MainActivity activity;

    public MainCoroutine(MainActivity mainActivity, d_2 continuation) {
        super(2,continuation);
        this.activity = mainActivity;
    }

    @Override
    public final d_2 d(Object value, d_2 continuation) {
        return new MainCoroutine(this.activity, continuation);
    }

    /**
     * Builds a fresh instance through d, runs its body immediately, and returns unit whatever k
     * returned.
     */
    @Override
    public final Object i(Object scope, Object continuation) {
        MainCoroutine coroutine = (MainCoroutine)this.d(((s_2)scope), ((d_2)continuation));
        k_2 unit = k_2.a;
        coroutine.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        // The incoming result is checked before the view model is touched, so setLoading(false)
        // runs only after this check returns.
        ResultUtils.throwOnFailure(result);
        AppContext appContext = MainActivity.Companion;
        this.activity.getViewModel().setLoading(false);
        return k_2.a;
    }
}
