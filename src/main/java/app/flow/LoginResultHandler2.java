package app.flow;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.LoginActivity;
import kotlin.coroutines.Continuation;

public final class LoginResultHandler2 extends f7.f_2 implements k7.p_2 {
    public Object state;
    public final LoginActivity activity;

    public LoginResultHandler2(LoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation d(Object state, Continuation continuation) {
        LoginResultHandler2 handler = new LoginResultHandler2(this.activity, continuation);
        handler.state = state;
        return handler;
    }

    @Override
    public final Object i(Object value, Object continuation) {
        LoginResultHandler2 handler = (LoginResultHandler2) this.d((LoginResult) value, (Continuation) continuation);
        handler.k(a7.k_2.a);
        return a7.k_2.a;
    }

    @Override
    public final Object k(Object result) {
        f4.i_2.E(result);
        LoginStatus status = ((LoginResult) this.state).status;
        // INIT is skipped; every other status goes to d_2.y with the LoginActivity tag.
        if (status != LoginStatus.INIT) {
            com.bumptech.glide.d_2.y("LoginActivity", "Login result " + status);
        }

        // The branch is picked by ordinal. Ordinal 1 dismisses the loading dialog and passes
        // login_fail to m2.f_2.L. Ordinal 2 dismisses it, passes login_success and hands a
        // LoginFinishJob to f4.i_2.y. Ordinal 0 and any higher ordinal do nothing, so reordering
        // the LoginStatus constants changes which branch runs.
        switch (status.ordinal()) {
            case 1:
                this.activity.getLoadingDialog().dismiss();
                m2.f_2.L(R.string.login_fail, this.activity);
                return a7.k_2.a;
            case 2:
                this.activity.getLoadingDialog().dismiss();
                m2.f_2.L(R.string.login_success, this.activity);
                f4.i_2.y(e2.i0_2.u(this.activity), null, 0, (scope, continuation) -> new LoginFinishJob(this.activity).invoke((kotlin.coroutines.Continuation) continuation), 3);
                return a7.k_2.a;
            default:
                return a7.k_2.a;
        }
    }
}
