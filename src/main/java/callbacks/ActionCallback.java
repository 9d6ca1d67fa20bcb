package callbacks;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.UserInfoM;
import com.talvedor.felix.ui.PulseParamActivity;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.widget.DeviceCard;
import com.talvedor.felix.widget.HandSelector;

import app.flow.SaveUserInfoKt;

/**
 * A click or a password popup's answer, handed on by kind. 4: the calibration page's password popup answered (its
 * settings icon): the right password opens the pulse parameters of the page's patch (the bundle's "deviceAddress"),
 * or the wrong password is told. 6: a device card's manage button opens device manage for its patch
 * (DeviceManageActivity, the address as "address"). 7: a hand selector's password popup answered (true when the
 * password was right): the other hand is checked, or the wrong password is told. 5: the user info edited in settings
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
        switch (kind) {
            case 4: {
                Context context = (Context) target;
                if ((Boolean) p1) {
                    PulseParamActivity.start(context, ((Bundle) argument).getString("deviceAddress", ""));
                } else {
                    m2.f_2.L(R.string.passwd_error, context);
                }
                break;
            }
            case 5: {
                SettingsActivity activity = (SettingsActivity) target;
                if ((Boolean) p1) {
                    UserInfoM info = (UserInfoM) argument;
                    f4.i_2.y(e2.i0_2.u(activity), null, 0,
                            (scope, continuation) -> SaveUserInfoKt.saveUserInfo(activity, info, (kotlin.coroutines.Continuation) continuation), 3);
                } else {
                    m2.f_2.L(R.string.passwd_error, activity);
                }
                break;
            }
            case 6: {
                Context context = (Context) target;
                DeviceCard card = (DeviceCard) argument;
                com.talvedor.felix.ui.DeviceManageActivity.start(context, card.getDeviceAddress());
                break;
            }
            case 7: {
                HandSelector selector = (HandSelector) target;
                if ((Boolean) p1) {
                    ((RadioButton) argument).setChecked(true);
                } else {
                    m2.f_2.L(R.string.passwd_error, selector.getContext());
                }
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
