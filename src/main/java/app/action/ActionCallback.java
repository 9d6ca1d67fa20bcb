package app.action;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.UserInfoM;
import com.talvedor.felix.ui.SettingsActivity;

import app.flow.SaveUserInfoKt;

/**
 * A password popup's answer (PasswordPopup's onConfirm: true when the password was right), handed on
 * by kind; the same merged lambda as callbacks.ActionCallback. 5: the user info edited in settings
 * is saved, or the wrong password is told.
 */
public final class ActionCallback implements k7.l_2 {
    public final Object target;
    public final int kind;
    public final Object argument;

    public ActionCallback(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public Object j(Object p1) {
        if (kind == 5) {
            SettingsActivity activity = (SettingsActivity) target;
            if ((Boolean) p1) {
                UserInfoM info = (UserInfoM) argument;
                f4.i_2.y(e2.i0_2.u(activity), null, 0,
                        (scope, continuation) -> SaveUserInfoKt.saveUserInfo(activity, info, (kotlin.coroutines.Continuation) continuation), 3);
            } else {
                m2.f_2.L(R.string.passwd_error, activity);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
