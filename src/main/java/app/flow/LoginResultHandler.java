/*
 * Turns a boolean outcome into the next login step for LoginActivity, using the LoginMethod it
 * holds. The index fixed at construction picks the branch. j unboxes its argument as a Boolean and
 * hands it to handleResult; both index cases in j do the same thing.
 */
package app.flow;

import com.talvedor.felix.ui.LoginActivity;

public final class LoginResultHandler extends l7.h_2 implements k7.l_2 {
    public final int index;
    public final LoginActivity activity;
    public final LoginMethod model;

    public LoginResultHandler(LoginActivity loginActivity, LoginMethod loginMethod, int i) {
        super(1);
        index = i;
        activity = loginActivity;
        model = loginMethod;
    }

    public final void handleResult(boolean z) {
        int i = index;
        LoginMethod loginMethod = model;
        LoginActivity loginActivity = activity;
        switch (i) {
            case 0:
                // Index 0: true starts login with the stored method. False asks the repository to
                // switch login way, passing back its own current loginWay.
                if (z) {
                    loginActivity.startLogin(loginMethod);
                } else {
                    LoginViewModel repository = loginActivity.getRepository();
                    repository.switchLoginWay(repository.loginWay);
                }
                break;
            default:
                // Any other index acts only on true, continuing login with the method; false does
                // nothing.
                if (z) {
                    LoginActivity.continueLogin(loginActivity, loginMethod);
                }
                break;
        }
    }

    @Override
    public final Object j(Object obj) {
        a7.k_2 unit = a7.k_2.a;
        switch (index) {
            case 0:
                // A null or non-Boolean argument fails at the cast or the unboxing.
                handleResult(((Boolean) obj).booleanValue());
                return unit;
            default:
                handleResult(((Boolean) obj).booleanValue());
                return unit;
        }
    }
}
